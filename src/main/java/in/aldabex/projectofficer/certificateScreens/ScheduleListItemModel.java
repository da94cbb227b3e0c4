/*
 * Carries one schedule entry of four strings and parcels them, so that
 * InstallationJobCardDetailModel can write and rebuild a list of these entries with writeTypedList
 * and CREATOR.
 */
package in.aldabex.projectofficer.certificateScreens;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleListItemModel implements Parcelable{

    private String id;
    private String scheduled_at;
    private String scheduled_for;
    private String comment;

    public String getId() {
        return id;
    }

    public String getScheduled_at() {
        return scheduled_at;
    }

    public String getScheduled_for() {
        return scheduled_for;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScheduled_at(String scheduled_at) {
        this.scheduled_at = scheduled_at;
    }

    public void setScheduled_for(String scheduled_for) {
        this.scheduled_for = scheduled_for;
    }

    public ScheduleListItemModel() {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Reads id, scheduled_at, scheduled_for and comment in that order, matching writeToParcel.
     * Changing one side alone misaligns every later string, including the reads of the parent's
     * list.
     */
    protected ScheduleListItemModel(Parcel in) {
        id = in.readString();
        scheduled_at = in.readString();
        scheduled_for = in.readString();
        comment = in.readString();
    }

    public static final Creator<ScheduleListItemModel> CREATOR = new Creator<ScheduleListItemModel>() {
        @Override
        public ScheduleListItemModel createFromParcel(Parcel in) {
            return new ScheduleListItemModel(in);
        }

        @Override
        public ScheduleListItemModel[] newArray(int size) {
            return new ScheduleListItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is fixed to match the Parcel constructor; flags is ignored, and
     * describeContents returns 0 because no field holds a file descriptor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(scheduled_at);
        dest.writeString(scheduled_for);
        dest.writeString(comment);
    }
}
