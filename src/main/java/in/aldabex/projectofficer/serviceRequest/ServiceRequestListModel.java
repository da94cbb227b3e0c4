/*
 * Plain data holder for one page of the service request list. It carries the paging counts, the
 * request rows, and the lists of statuses, request types, reject reasons and escalate reasons,
 * each as id/value/status entries. Only getters and the implicit no-arg constructor exist, so the
 * fields are filled by mapping JSON keys by name.
 */
package in.aldabex.projectofficer.serviceRequest;

import java.util.ArrayList;
import in.aldabex.projectofficer.common.models.IdValueStatusModel;

/**
 * Element 0 of the service request list reply: one page of requests plus the filter lists (Gson names = JSON keys).
 */
public class ServiceRequestListModel {
    private int status;
    private String message;
    /**
     * pages and total default to 0, and every list defaults to null, when the reply omits them.
     */
    private int pages;
    private int total;
    private ArrayList<IdValueStatusModel> statuses;
    private ArrayList<IdValueStatusModel> service_request_type;
    private ArrayList<IdValueStatusModel> reject_reasons;
    private ArrayList<IdValueStatusModel> escalate_reasons;
    private ArrayList<ServiceRequestModel> requests;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<IdValueStatusModel> getStatuses() {
        return statuses;
    }

    public ArrayList<IdValueStatusModel> getService_request_type() {
        return service_request_type;
    }

    public ArrayList<IdValueStatusModel> getReject_reasons() {
        return reject_reasons;
    }

    public ArrayList<IdValueStatusModel> getEscalate_reasons() {
        return escalate_reasons;
    }

    public ArrayList<ServiceRequestModel> getRequests() {
        return requests;
    }

}
