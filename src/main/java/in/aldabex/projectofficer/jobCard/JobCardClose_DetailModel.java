/*
 * Holds the closing data of a job card as seventeen strings and serializes them through an Android
 * Parcel so they can ride inside CloseJobCardMainModel. The strings cover the total and
 * grand_total, cgst and sgst, labour and misc charges with their comments, bill and claim numbers,
 * status, closure time, remarks and next_jobs. Field order in the Parcel constructor and
 * writeToParcel is the only contract between writer and reader. No arithmetic happens here:
 * grand_total is stored as given, not derived from total, cgst, sgst or the charges.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

public class JobCardClose_DetailModel implements Parcelable {

    /**
     * Amount fields are Strings, so any calculation must parse them. An empty or non-numeric value
     * would fail at that parse, not here.
     */
    private String total;
    private String cgst;
    private String sgst;
    private String labour_charge;
    private String labour_charge_comment;
    private String misc_charge;
    private String misc_charge_comment;
    private String misc_charge_type;
    private String grand_total;
    private String workshop_bill_no;
    private String warranty_claim_no;
    /**
     * status and status_str are separate strings. Nothing here keeps them consistent, and this
     * status is a String, unlike the int status of CloseJobCardMainModel.
     */
    private String status;
    private String status_str;
    private String job_closure_time;
    private String customer_remark;
    private String etc_remark;
    private String next_jobs;

    /**
     * Reads seventeen strings in the order writeToParcel writes them. A missing or extra read
     * shifts every later field. For example, if the sgst read were dropped, labour_charge would
     * receive the sgst value and each later field would take the value meant for the field before
     * it.
     */
    protected JobCardClose_DetailModel(Parcel in) {
        total = in.readString();
        cgst = in.readString();
        sgst = in.readString();
        labour_charge = in.readString();
        labour_charge_comment = in.readString();
        misc_charge = in.readString();
        misc_charge_comment = in.readString();
        misc_charge_type = in.readString();
        grand_total = in.readString();
        workshop_bill_no = in.readString();
        warranty_claim_no = in.readString();
        status = in.readString();
        status_str = in.readString();
        job_closure_time = in.readString();
        customer_remark = in.readString();
        etc_remark = in.readString();
        next_jobs = in.readString();
    }

    public JobCardClose_DetailModel() {

    }

    /**
     * readParcelable in CloseJobCardMainModel locates this by name. It has to remain a public
     * static final field called CREATOR for that lookup to succeed.
     */
    public static final Creator<JobCardClose_DetailModel> CREATOR = new Creator<JobCardClose_DetailModel>() {
        @Override
        public JobCardClose_DetailModel createFromParcel(Parcel in) {
            return new JobCardClose_DetailModel(in);
        }

        @Override
        public JobCardClose_DetailModel[] newArray(int size) {
            return new JobCardClose_DetailModel[size];
        }
    };

    public String getCgst() {
        return cgst;
    }

    public String getCustomer_remark() {
        return customer_remark;
    }

    public String getEtc_remark() {
        return etc_remark;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getJob_closure_time() {
        return job_closure_time;
    }

    public String getLabour_charge() {
        return labour_charge;
    }

    public String getLabour_charge_comment() {
        return labour_charge_comment;
    }

    public String getMisc_charge() {
        return misc_charge;
    }

    public String getMisc_charge_comment() {
        return misc_charge_comment;
    }

    public String getMisc_charge_type() {
        return misc_charge_type;
    }

    public String getNext_jobs() {
        return next_jobs;
    }

    public String getSgst() {
        return sgst;
    }

    /**
     * Returns the raw status string as stored. Any mapping to status_str happens elsewhere, if at
     * all.
     */
    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getTotal() {
        return total;
    }

    public String getWarranty_claim_no() {
        return warranty_claim_no;
    }

    public String getWorkshop_bill_no() {
        return workshop_bill_no;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public void setCustomer_remark(String customer_remark) {
        this.customer_remark = customer_remark;
    }

    public void setEtc_remark(String etc_remark) {
        this.etc_remark = etc_remark;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public void setJob_closure_time(String job_closure_time) {
        this.job_closure_time = job_closure_time;
    }

    public void setLabour_charge(String labour_charge) {
        this.labour_charge = labour_charge;
    }

    public void setLabour_charge_comment(String labour_charge_comment) {
        this.labour_charge_comment = labour_charge_comment;
    }

    public void setMisc_charge(String misc_charge) {
        this.misc_charge = misc_charge;
    }

    public void setMisc_charge_comment(String misc_charge_comment) {
        this.misc_charge_comment = misc_charge_comment;
    }

    public void setMisc_charge_type(String misc_charge_type) {
        this.misc_charge_type = misc_charge_type;
    }

    public void setNext_jobs(String next_jobs) {
        this.next_jobs = next_jobs;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setWarranty_claim_no(String warranty_claim_no) {
        this.warranty_claim_no = warranty_claim_no;
    }

    public void setWorkshop_bill_no(String workshop_bill_no) {
        this.workshop_bill_no = workshop_bill_no;
    }

    /**
     * 0 means the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that the Parcel constructor reads back. writeString stores
     * null as a marker, so unset fields return as null, not as empty strings. flags is unused
     * since every field is a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total);
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(labour_charge);
        dest.writeString(labour_charge_comment);
        dest.writeString(misc_charge);
        dest.writeString(misc_charge_comment);
        dest.writeString(misc_charge_type);
        dest.writeString(grand_total);
        dest.writeString(workshop_bill_no);
        dest.writeString(warranty_claim_no);
        dest.writeString(status);
        dest.writeString(status_str);
        dest.writeString(job_closure_time);
        dest.writeString(customer_remark);
        dest.writeString(etc_remark);
        dest.writeString(next_jobs);
    }
}
