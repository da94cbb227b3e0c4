/*
 * Holds one service request as decoded from JSON. There are no setters and no constructor, so the
 * fields get their values only by reflection from the keys of the same name, and the getters only
 * read them back. A key missing from the reply leaves its field null. Times and flags such as
 * scheduled_for, left_time, accept_status and editable_sd all arrive as strings and stay strings,
 * so callers must compare or parse them themselves.
 */
package in.aldabex.projectofficer.serviceRequest;

import in.aldabex.projectofficer.common.models.CustomerAddressModel;

/**
 * One row of the service request list (Gson names = JSON keys).
 */
public class ServiceRequestModel {
    private String sr_id;
    private String type;
    private String type_str;
    private String status;
    private String status_str;
    private String product_name;
    /**
     * The only nested object in the row, decoded from an object under its key rather than from a
     * string, and null when the reply omits it.
     */
    private CustomerAddressModel customer_address;
    private String sd_name;
    private String sd_mobile;
    private String scheduled_for;
    private String created_at;
    private String accept_status;
    private String left_time;
    private String editable_sd;

    public String getSr_id() {
        return sr_id;
    }

    public String getType() {
        return type;
    }

    public String getType_str() {
        return type_str;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getProduct_name() {
        return product_name;
    }

    public CustomerAddressModel getCustomer_address() {
        return customer_address;
    }

    public String getSd_name() {
        return sd_name;
    }

    public String getSd_mobile() {
        return sd_mobile;
    }

    public String getScheduled_for() {
        return scheduled_for;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAccept_status() {
        return accept_status;
    }

    public String getLeft_time() {
        return left_time;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

}
