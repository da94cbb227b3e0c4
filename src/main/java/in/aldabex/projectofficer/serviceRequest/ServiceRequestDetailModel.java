/*
 * Plain data holder for a service request's detail: status and message beside the request fields,
 * plus three nested blocks for customer, tractor and service. It has only getters and the implicit
 * no-arg constructor, so its values are set by mapping JSON keys onto field names.
 */
package in.aldabex.projectofficer.serviceRequest;

import in.aldabex.projectofficer.serviceRequestDetail.ServiceDetailCustomerModel;
import in.aldabex.projectofficer.serviceRequestDetail.ServiceDetailTractorModel;
import in.aldabex.projectofficer.serviceRequestDetail.ServiceDetailServiceModel;

/**
 * Element 0 of the service request detail reply (Gson names = JSON keys).
 */
public class ServiceRequestDetailModel {
    /**
     * Stays 0 when the key is absent. Absent strings and nested blocks stay null, so callers that
     * read nested fields need a null check.
     */
    private int status;
    private String message;
    private String sr_status;
    private String accept_status;
    private String scheduled_for;
    private String left_time;
    private String created_at;
    private String job_no;
    /**
     * Kept as text rather than a boolean, so callers compare its string value.
     */
    private String editable_sd;
    private ServiceDetailCustomerModel customer_detail;
    private ServiceDetailTractorModel tractor_detail;
    private ServiceDetailServiceModel service_detail;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSr_status() {
        return sr_status;
    }

    public String getAccept_status() {
        return accept_status;
    }

    public String getScheduled_for() {
        return scheduled_for;
    }

    public String getLeft_time() {
        return left_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

    public ServiceDetailCustomerModel getCustomer_detail() {
        return customer_detail;
    }

    public ServiceDetailTractorModel getTractor_detail() {
        return tractor_detail;
    }

    public ServiceDetailServiceModel getService_detail() {
        return service_detail;
    }

}
