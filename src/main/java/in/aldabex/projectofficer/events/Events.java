package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public class Events implements Parcelable {

    private ArrayList<IdValueModel> assign_to;

    /**
     * Parcelled with writeInt, so an unset status is written and read back as 0.
     */
    private int event_status;

    private String end_date;

    private String short_description;

    private String event_id;

    private String[] attachments;

    private String start_date;

    private String event_name;

    /**
     * The rate is held as text rather than a number and is parcelled with writeString.
     */
    private String event_rate;

    /**
     * Each element's own parcel contains a Java-serialized submission list, so writing this list
     * throws if those entries cannot be serialized.
     */
    private ArrayList<Todo_items> todo_items;

    private String event_repeat;

    public ArrayList<IdValueModel> getAssign_to() {
        return assign_to;
    }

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

    public String getEvent_rate() {
        return event_rate;
    }

    public String getEvent_repeat() {
        return event_repeat;
    }

    public int getEvent_status() {
        return event_status;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public ArrayList<Todo_items> getTodo_items() {
        return todo_items;
    }

    public void setAssign_to(ArrayList<IdValueModel> assign_to) {
        this.assign_to = assign_to;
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

    public void setEvent_rate(String event_rate) {
        this.event_rate = event_rate;
    }

    public void setEvent_repeat(String event_repeat) {
        this.event_repeat = event_repeat;
    }

    public void setEvent_status(int event_status) {
        this.event_status = event_status;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTodo_items(ArrayList<Todo_items> todo_items) {
        this.todo_items = todo_items;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element's own fields with no class
        // name. That is why the reader must name IdValueModel.CREATOR to rebuild them.
        dest.writeTypedList(assign_to);
        dest.writeInt(event_status);
        dest.writeString(end_date);
        dest.writeString(short_description);
        dest.writeString(event_id);
        dest.writeStringArray(attachments);
        dest.writeString(start_date);
        dest.writeString(event_name);
        dest.writeString(event_rate);
        dest.writeString(event_repeat);
        // Written last, so it is read last; a new field must be added at the same position on both
        // sides.
        dest.writeTypedList(todo_items);
    }

    /**
     * Reads in writeToParcel order: assign_to, event_status, the four strings up to event_id,
     * attachments, start_date, event_name, event_rate, event_repeat, todo_items. A null list
     * reads back as null.
     */
    protected Events(Parcel in) {
        assign_to = in.createTypedArrayList(IdValueModel.CREATOR);
        event_status = in.readInt();
        end_date = in.readString();
        short_description = in.readString();
        event_id = in.readString();
        attachments = in.createStringArray();
        start_date = in.readString();
        event_name = in.readString();
        event_rate = in.readString();
        event_repeat = in.readString();
        todo_items = in.createTypedArrayList(Todo_items.CREATOR);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };
}
