/*
 * Holds a title and an event id as strings and copies them into and out of an Android Parcel. The
 * Parcel constructor and writeToParcel both handle title first and event_id second, so the two
 * must keep the same order.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

public class EventCriticalListModel implements Parcelable {
    private String title;
    private String event_id;

    public EventCriticalListModel() {
    }

    /**
     * Strings are read in write order, and a null written by writeString comes back as null rather
     * than an empty string.
     */
    protected EventCriticalListModel(Parcel in) {
        title = in.readString();
        event_id = in.readString();
    }

    public static final Creator<EventCriticalListModel> CREATOR = new Creator<EventCriticalListModel>() {
        @Override
        public EventCriticalListModel createFromParcel(Parcel in) {
            return new EventCriticalListModel(in);
        }

        @Override
        public EventCriticalListModel[] newArray(int size) {
            return new EventCriticalListModel[size];
        }
    };

    public String getEvent_id() {
        return event_id;
    }

    public String getTitle() {
        return title;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(event_id);
    }
}
