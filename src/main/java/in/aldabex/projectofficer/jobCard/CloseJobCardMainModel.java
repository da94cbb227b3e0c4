/*
 * Holds the result of a job card close request as an int status, a message, an editable_sd string
 * and one nested JobCardClose_DetailModel, and moves that whole tree through an Android Parcel.
 * CREATOR rebuilds an instance through the Parcel constructor, and writeToParcel produces the
 * layout that constructor consumes.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

public class CloseJobCardMainModel implements Parcelable {

    private int status;
    private String message;
    /**
     * Starts as an empty detail object, so a model built with the no-argument constructor returns
     * a non-null object from getDetails. After unparcelling, the field holds whatever
     * readParcelable returned, which is null if null was written.
     */
    private JobCardClose_DetailModel details = new JobCardClose_DetailModel();
    private String editable_sd;

    /**
     * Reads must follow writeToParcel exactly: the int status, then message, editable_sd and
     * details.
     */
    protected CloseJobCardMainModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        editable_sd = in.readString();
        // The class loader lets the Parcel resolve the class name stored by writeParcelable and
        // find JobCardClose_DetailModel.CREATOR.
        details = in.readParcelable(JobCardClose_DetailModel.class.getClassLoader());
    }

    public CloseJobCardMainModel() {

    }

    public static final Creator<CloseJobCardMainModel> CREATOR = new Creator<CloseJobCardMainModel>() {
        @Override
        public CloseJobCardMainModel createFromParcel(Parcel in) {
            return new CloseJobCardMainModel(in);
        }

        @Override
        public CloseJobCardMainModel[] newArray(int size) {
            return new CloseJobCardMainModel[size];
        }
    };

    public JobCardClose_DetailModel getDetails() {
        return details;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setDetails(JobCardClose_DetailModel details) {
        this.details = details;
    }

    public void setEditable_sd(String editable_sd) {
        this.editable_sd = editable_sd;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(editable_sd);
        // flags passes through to the nested writeToParcel. writeParcelable also records the class
        // name that readParcelable needs on the other side.
        dest.writeParcelable(details, flags);
    }
}
