/*
 * Holds one scheduled meeting as four strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes id, scheduled_at, scheduled_for and comment in that order, and
 * the Parcel constructor reads them back in the same order, so the two must change together.
 * CREATOR is the static hook the platform calls to rebuild instances and arrays.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleMettingModel implements Parcelable {
    private String id;
    private String scheduled_at;
    private String scheduled_for;
    private String comment;

    /**
     * Leaves all four fields null until the setters run; null strings are written and read back as
     * null.
     */
    public ScheduleMettingModel() {

    }

    public String getcomment() {
        return comment;
    }

    public void setcomment(String comment) {
        this.comment = comment;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getscheduled_at() {
        return scheduled_at;
    }

    public void setscheduled_at(String scheduled_at) {
        this.scheduled_at = scheduled_at;
    }

    public String getscheduled_for() {
        return scheduled_for;
    }

    public void setscheduled_for(String scheduled_for) {
        this.scheduled_for = scheduled_for;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position, not by name, so reordering these writes without the
        // reads below would put each value into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.scheduled_at);
        dest.writeString(this.scheduled_for);
        dest.writeString(this.comment);
    }

    protected ScheduleMettingModel(Parcel in) {
        this.id = in.readString();
        this.scheduled_at = in.readString();
        this.scheduled_for = in.readString();
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<ScheduleMettingModel> CREATOR = new Parcelable.Creator<ScheduleMettingModel>() {
        @Override
        public ScheduleMettingModel createFromParcel(Parcel source) {
            return new ScheduleMettingModel(source);
        }

        @Override
        public ScheduleMettingModel[] newArray(int size) {
            return new ScheduleMettingModel[size];
        }
    };
}
