/*
 * Holds one job card row, a title and a job card id, as a Parcelable. Its CREATOR lets JobCard
 * rebuild its typed list from a Parcel.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

public class JobcardHomePageModel implements Parcelable {
    private String title;
    private String job_card_id;

    public JobcardHomePageModel() {
    }

    /**
     * Strings come back in write order, title then id. A null written by writeString reads back as
     * null, so either field may be null after a round trip.
     */
    protected JobcardHomePageModel(Parcel in) {
        title = in.readString();
        job_card_id = in.readString();
    }

    public static final Creator<JobcardHomePageModel> CREATOR = new Creator<JobcardHomePageModel>() {
        @Override
        public JobcardHomePageModel createFromParcel(Parcel in) {
            return new JobcardHomePageModel(in);
        }

        @Override
        public JobcardHomePageModel[] newArray(int size) {
            return new JobcardHomePageModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getJob_card_id() {
        return job_card_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJob_card_id(String job_card_id) {
        this.job_card_id = job_card_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are Strings, so swapping these two writes would still parse but put the id
        // into title and the title into job_card_id.
        dest.writeString(title);
        dest.writeString(job_card_id);
    }
}
