/*
 * Represents one row of a job card list and moves it through an Android Parcel. The row holds
 * job_no, sr_id, service_request_type and job_status, each with a _str companion, plus
 * product_name, created_at, left_time and scheduled_for. JobCardListModel keeps a list of these
 * and writes it with writeTypedList, which calls this class's writeToParcel once per element; it
 * reads them back through CREATOR. So the field order here defines every element's layout inside
 * that list.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

class JobCardItemModel implements Parcelable {

    /**
     * Each id or code and its _str partner are stored as separate strings. Setting one never
     * updates the other.
     */
    private String job_no;
    private String job_no_str;
    private String sr_id;
    private String sr_id_str;
    private String service_request_type;
    private String service_request_type_str;
    private String product_name;
    private String created_at;
    private String job_status;
    private String job_status_str;
    private String left_time;
    private String scheduled_for;

    /**
     * Twelve positional reads matching writeToParcel. A field inserted in only one of the two
     * places corrupts this element and, inside a typed list, every element and field read after
     * it.
     */
    protected JobCardItemModel(Parcel in) {
        job_no = in.readString();
        job_no_str = in.readString();
        sr_id = in.readString();
        sr_id_str = in.readString();
        service_request_type = in.readString();
        service_request_type_str = in.readString();
        product_name = in.readString();
        created_at = in.readString();
        job_status = in.readString();
        job_status_str = in.readString();
        left_time = in.readString();
        scheduled_for = in.readString();
    }

    /**
     * Leaves all twelve fields null until setters fill them.
     */
    public JobCardItemModel() {

    }

    /**
     * createTypedArrayList in JobCardListModel calls createFromParcel once for each element that
     * writeTypedList wrote.
     */
    public static final Creator<JobCardItemModel> CREATOR = new Creator<JobCardItemModel>() {
        @Override
        public JobCardItemModel createFromParcel(Parcel in) {
            return new JobCardItemModel(in);
        }

        @Override
        public JobCardItemModel[] newArray(int size) {
            return new JobCardItemModel[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getJob_no_str() {
        return job_no_str;
    }

    public String getJob_status() {
        return job_status;
    }

    public String getJob_status_str() {
        return job_status_str;
    }

    public String getLeft_time() {
        return left_time;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getScheduled_for() {
        return scheduled_for;
    }

    public String getService_request_type() {
        return service_request_type;
    }

    public String getService_request_type_str() {
        return service_request_type_str;
    }

    public String getSr_id() {
        return sr_id;
    }

    public String getSr_id_str() {
        return sr_id_str;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setJob_no(String job_no) {
        this.job_no = job_no;
    }

    public void setJob_no_str(String job_no_str) {
        this.job_no_str = job_no_str;
    }

    public void setJob_status(String job_status) {
        this.job_status = job_status;
    }

    public void setJob_status_str(String job_status_str) {
        this.job_status_str = job_status_str;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setScheduled_for(String scheduled_for) {
        this.scheduled_for = scheduled_for;
    }

    public void setService_request_type(String service_request_type) {
        this.service_request_type = service_request_type;
    }

    public void setService_request_type_str(String service_request_type_str) {
        this.service_request_type_str = service_request_type_str;
    }

    public void setSr_id(String sr_id) {
        this.sr_id = sr_id;
    }

    public void setSr_id_str(String sr_id_str) {
        this.sr_id_str = sr_id_str;
    }

    /**
     * 0 because the row holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the per-element layout inside JobCardListModel's typed list. job_no is written first
     * and scheduled_for last, matching the reads. flags is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(job_no);
        dest.writeString(job_no_str);
        dest.writeString(sr_id);
        dest.writeString(sr_id_str);
        dest.writeString(service_request_type);
        dest.writeString(service_request_type_str);
        dest.writeString(product_name);
        dest.writeString(created_at);
        dest.writeString(job_status);
        dest.writeString(job_status_str);
        dest.writeString(left_time);
        dest.writeString(scheduled_for);
    }
}
