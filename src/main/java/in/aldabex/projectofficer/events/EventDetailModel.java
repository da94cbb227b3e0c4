/*
 * Holds an event-detail response: a message, an int status, repeat values, assignees, an
 * IdValueItem status array and an Events array. Parcelling covers only message, status and
 * event_repeat_values, written and read in that order. The two arrays and customer_assign_to are
 * left null in a copy built by CREATOR. The only constructor is the protected Parcel one.
 */
package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventDetailModel implements Parcelable {

    private String message;

    /**
     * Kept as an int here and parcelled with writeInt and readInt to match; an unset status
     * travels as 0.
     */
    private int status;

    private ArrayList<String> event_repeat_values;

    private ArrayList<KeyValuePayload> customer_assign_to;

    private IdValueItem[] event_status;

    private Events[] events;

    public ArrayList<KeyValuePayload> getCustomer_assign_to() {
        return customer_assign_to;
    }

    public ArrayList<String> getEvent_repeat_values() {
        return event_repeat_values;
    }

    public IdValueItem[] getEvent_status() {
        return event_status;
    }

    public Events[] getEvents() {
        return events;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setCustomer_assign_to(ArrayList<KeyValuePayload> customer_assign_to) {
        this.customer_assign_to = customer_assign_to;
    }

    public void setEvent_repeat_values(ArrayList<String> event_repeat_values) {
        this.event_repeat_values = event_repeat_values;
    }

    public void setEvent_status(IdValueItem[] event_status) {
        this.event_status = event_status;
    }

    public void setEvents(Events[] events) {
        this.events = events;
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
        dest.writeString(message);
        dest.writeInt(status);
        dest.writeStringList(event_repeat_values);
    }

    /**
     * Must read the same three values in the same order as writeToParcel; inserting a field on
     * only one side shifts every value after it.
     */
    protected EventDetailModel(Parcel in) {
        message = in.readString();
        status = in.readInt();
        event_repeat_values = in.createStringArrayList();
    }

    public static final Creator<EventDetailModel> CREATOR = new Creator<EventDetailModel>() {
        @Override
        public EventDetailModel createFromParcel(Parcel in) {
            return new EventDetailModel(in);
        }

        @Override
        public EventDetailModel[] newArray(int size) {
            return new EventDetailModel[size];
        }
    };


}
