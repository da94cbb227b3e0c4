/*
 * Describes one event by id, name, start and end date text, a short description and attachment
 * strings, with a getter and setter for each. It can move between components either as a
 * Parcelable, through writeToParcel and the Parcel constructor, or by Java serialization.
 * Serialization covers every field, since all of them are Strings or String arrays. The parcel
 * carries all six fields in the same fixed order on both sides.
 */
package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EventModel implements Parcelable, Serializable {

    private String end_date;

    private String short_description;

    private String event_id;

    private String[] attachments;

    private String start_date;

    private String event_name;

    /**
     * Reads in writeToParcel order: end_date, short_description, event_id, attachments,
     * start_date, event_name. The string array sits between the strings, so its position must
     * match on both sides.
     */
    protected EventModel(Parcel in) {
        end_date = in.readString();
        short_description = in.readString();
        event_id = in.readString();
        attachments = in.createStringArray();
        start_date = in.readString();
        event_name = in.readString();
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    public String[] getAttachments() {
        return attachments;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(end_date);
        dest.writeString(short_description);
        dest.writeString(event_id);
        // writeStringArray writes a length before the elements, and a null array as a marker that
        // createStringArray reads back as null.
        dest.writeStringArray(attachments);
        dest.writeString(start_date);
        dest.writeString(event_name);
    }
}
