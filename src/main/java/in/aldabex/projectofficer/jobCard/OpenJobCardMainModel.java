/*
 * Carries the open job card state as a Parcelable: an int status, message, error and two further
 * strings, then the repair detail, the job parts, the cart detail and a list of ordered cart
 * items. Three nested models are public fields as well as having accessors, so callers may read or
 * replace them directly. ordered_items is private and is reached only through its getter and
 * setter. A Parcel is read by position, so the constructor and writeToParcel must keep the same
 * field order, including the typed list written last.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.pdi.JobCardCartDetailModel;
import in.aldabex.projectofficer.pdi.JobCardCartItemModel;
import in.aldabex.projectofficer.pdi.JobPartsMainModel;

import java.util.ArrayList;

public class OpenJobCardMainModel  implements Parcelable {
    private int status;
    private String message;
    private String error;
    private String otp_verified;
    private String editable_sd;
    public JobCardDetailRepairModel jobcard_detail = new JobCardDetailRepairModel();
    public JobPartsMainModel job_parts = new JobPartsMainModel();
    public JobCardCartDetailModel cart_detail = new JobCardCartDetailModel();
    /**
     * Starts as an empty list rather than null. The Parcel constructor replaces it with the list
     * rebuilt by createTypedArrayList, which is null if a null list was written.
     */
    private ArrayList<JobCardCartItemModel> ordered_items = new ArrayList<>();

    public OpenJobCardMainModel() {
    }

    /**
     * Mirrors writeToParcel: one int, four strings, three nested Parcelables, then the typed list.
     * The list is rebuilt through JobCardCartItemModel.CREATOR, so each element's read must match
     * how that class writes itself.
     */
    protected OpenJobCardMainModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        error = in.readString();
        otp_verified = in.readString();
        editable_sd = in.readString();
        jobcard_detail = in.readParcelable(JobCardDetailRepairModel.class.getClassLoader());
        job_parts = in.readParcelable(JobPartsMainModel.class.getClassLoader());
        cart_detail = in.readParcelable(JobCardCartDetailModel.class.getClassLoader());
        ordered_items = in.createTypedArrayList(JobCardCartItemModel.CREATOR);
    }

    /**
     * Used by the framework to rebuild this model, for example when MainJobCardViewModel reads its
     * open_jobcard field with readParcelable.
     */
    public static final Creator<OpenJobCardMainModel> CREATOR = new Creator<OpenJobCardMainModel>() {
        @Override
        public OpenJobCardMainModel createFromParcel(Parcel in) {
            return new OpenJobCardMainModel(in);
        }

        @Override
        public OpenJobCardMainModel[] newArray(int size) {
            return new OpenJobCardMainModel[size];
        }
    };

    public JobCardCartDetailModel getCart_detail() {
        return cart_detail;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

    public String getError() {
        return error;
    }

    public JobPartsMainModel getJob_parts() {
        return job_parts;
    }

    public JobCardDetailRepairModel getJobcard_detail() {
        return jobcard_detail;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * object and in any later writeToParcel.
     */
    public ArrayList<JobCardCartItemModel> getOrdered_items() {
        return ordered_items;
    }

    public String getOtp_verified() {
        return otp_verified;
    }

    public int getStatus() {
        return status;
    }

    public void setCart_detail(JobCardCartDetailModel cart_detail) {
        this.cart_detail = cart_detail;
    }

    public void setEditable_sd(String editable_sd) {
        this.editable_sd = editable_sd;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setJob_parts(JobPartsMainModel job_parts) {
        this.job_parts = job_parts;
    }

    public void setJobcard_detail(JobCardDetailRepairModel jobcard_detail) {
        this.jobcard_detail = jobcard_detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrdered_items(ArrayList<JobCardCartItemModel> ordered_items) {
        this.ordered_items = ordered_items;
    }

    public void setOtp_verified(String otp_verified) {
        this.otp_verified = otp_verified;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three nested models are written with the same flags passed down, so each serializes
     * itself into this Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(error);
        dest.writeString(otp_verified);
        dest.writeString(editable_sd);
        dest.writeParcelable(jobcard_detail, flags);
        dest.writeParcelable(job_parts, flags);
        dest.writeParcelable(cart_detail, flags);
        // writeTypedList writes the element count and then each element's own writeToParcel
        // output. The constructor reads these back in the same order with createTypedArrayList.
        dest.writeTypedList(ordered_items);
    }
}
