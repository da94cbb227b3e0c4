/*
 * Holds a repair job card's detail as a Parcelable: tractor and customer sub-models, plus an int
 * status, message, job number and its string form, a left_time string, a creation time and an
 * editable_sd string. Unlike MainJobCardViewModel and OpenJobCardMainModel, this class puts its
 * two nested Parcelables first in the Parcel, before the int and the strings. Its constructor
 * reads them back in that same order.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairJobCardDetailModel implements Parcelable {

    /**
     * Both sub-models start as empty instances, so a default-constructed detail returns objects
     * rather than null from their getters until they are replaced.
     */
    private TractorDetailModel tractor_detail = new TractorDetailModel();
    private CustomerDetailModel customer_detail = new CustomerDetailModel();
    private int status;
    private String message;
    private String job_no;
    private String job_no_str;
    private String left_time;
    private String created_at;
    private String editable_sd;

    public RepairJobCardDetailModel() {
    }

    /**
     * Reads the two nested models first, then status, then six strings in this order: message,
     * job_no, job_no_str, left_time, created_at, editable_sd. This matches exactly what
     * writeToParcel emits. Swapping any two reads would shift every value that follows.
     */
    protected RepairJobCardDetailModel(Parcel in) {
        tractor_detail = in.readParcelable(TractorDetailModel.class.getClassLoader());
        customer_detail = in.readParcelable(CustomerDetailModel.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
        job_no = in.readString();
        job_no_str = in.readString();
        left_time = in.readString();
        created_at = in.readString();
        editable_sd = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel and allocates typed arrays; the framework requires this
     * public static field named CREATOR.
     */
    public static final Creator<RepairJobCardDetailModel> CREATOR = new Creator<RepairJobCardDetailModel>() {
        @Override
        public RepairJobCardDetailModel createFromParcel(Parcel in) {
            return new RepairJobCardDetailModel(in);
        }

        @Override
        public RepairJobCardDetailModel[] newArray(int size) {
            return new RepairJobCardDetailModel[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public CustomerDetailModel getCustomer_detail() {
        return customer_detail;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getJob_no_str() {
        return job_no_str;
    }

    public String getLeft_time() {
        return left_time;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public TractorDetailModel getTractor_detail() {
        return tractor_detail;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_detail(CustomerDetailModel customer_detail) {
        this.customer_detail = customer_detail;
    }

    public void setEditable_sd(String editable_sd) {
        this.editable_sd = editable_sd;
    }

    public void setJob_no(String job_no) {
        this.job_no = job_no;
    }

    public void setJob_no_str(String job_no_str) {
        this.job_no_str = job_no_str;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTractor_detail(TractorDetailModel tractor_detail) {
        this.tractor_detail = tractor_detail;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested models are written before the scalar fields. Any new field must be added at the
     * same position both here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tractor_detail, flags);
        dest.writeParcelable(customer_detail, flags);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(job_no);
        dest.writeString(job_no_str);
        dest.writeString(left_time);
        dest.writeString(created_at);
        dest.writeString(editable_sd);
    }
}
