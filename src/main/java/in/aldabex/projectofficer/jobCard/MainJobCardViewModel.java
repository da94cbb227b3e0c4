/*
 * Holds one job card as a Parcelable: an int status, message, job number and its string form, a
 * creation time, and three nested models for the detail, the open job card and the close job card.
 * The nested models start as fresh empty instances, so a newly built object returns objects rather
 * than null from their getters. Unparcelling replaces them with whatever was written, which may be
 * null. A Parcel is read by position, so writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with matching types.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

public class MainJobCardViewModel implements Parcelable {
    private int status;
    private String message;
    private String job_no;
    private String job_no_str;
    private String created_at;
    /**
     * Initialised here so a default-constructed instance returns an object from getDetail until a
     * setter or the Parcel constructor replaces it; the same holds for the two fields below.
     */
    private MainDetailModel detail = new MainDetailModel();
    private OpenJobCardMainModel open_jobcard = new OpenJobCardMainModel();
    private JobCardClose_DetailModel close_jobcard = new JobCardClose_DetailModel();

    public MainJobCardViewModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the int status, four strings,
     * then three nested Parcelables. Each nested read uses that model's class loader to find its
     * CREATOR.
     */
    protected MainJobCardViewModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        job_no = in.readString();
        job_no_str = in.readString();
        created_at = in.readString();
        detail = in.readParcelable(MainDetailModel.class.getClassLoader());
        open_jobcard = in.readParcelable(OpenJobCardMainModel.class.getClassLoader());
        close_jobcard = in.readParcelable(JobCardClose_DetailModel.class.getClassLoader());
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays. The field must be public, static and named CREATOR.
     */
    public static final Creator<MainJobCardViewModel> CREATOR = new Creator<MainJobCardViewModel>() {
        @Override
        public MainJobCardViewModel createFromParcel(Parcel in) {
            return new MainJobCardViewModel(in);
        }

        @Override
        public MainJobCardViewModel[] newArray(int size) {
            return new MainJobCardViewModel[size];
        }
    };

    public JobCardClose_DetailModel getClose_jobcard() {
        return close_jobcard;
    }

    public String getCreated_at() {
        return created_at;
    }

    public MainDetailModel getDetail() {
        return detail;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getJob_no_str() {
        return job_no_str;
    }

    public String getMessage() {
        return message;
    }

    public OpenJobCardMainModel getOpen_jobcard() {
        return open_jobcard;
    }

    public int getStatus() {
        return status;
    }

    public void setClose_jobcard(JobCardClose_DetailModel close_jobcard) {
        this.close_jobcard = close_jobcard;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDetail(MainDetailModel detail) {
        this.detail = detail;
    }

    public void setJob_no(String job_no) {
        this.job_no = job_no;
    }

    public void setJob_no_str(String job_no_str) {
        this.job_no_str = job_no_str;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpen_jobcard(OpenJobCardMainModel open_jobcard) {
        this.open_jobcard = open_jobcard;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested models are written last, and the same flags are passed down so each one
     * serializes itself into this Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(job_no);
        dest.writeString(job_no_str);
        dest.writeString(created_at);
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(open_jobcard, flags);
        dest.writeParcelable(close_jobcard, flags);
    }
}
