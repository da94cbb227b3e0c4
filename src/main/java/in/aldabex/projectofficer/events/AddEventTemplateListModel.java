/*
 * Holds a response with a message, status text, a list of repeat options, assignee key-value pairs
 * and templates, all exposed through plain getters and setters. Only message, status and
 * event_repeat go into a Parcel. customer_assign_to and templates are not written, so an instance
 * rebuilt by CREATOR has them null.
 */
package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddEventTemplateListModel implements Parcelable {
    private String message;

    private String status;

    private ArrayList<String> event_repeat;

    private ArrayList<KeyValuePayload> customer_assign_to;

    private ArrayList<TemplateItem> templates;

    /**
     * Reads in the order writeToParcel writes: message, status, then the string list. Changing one
     * side without the other misaligns every later read.
     */
    protected AddEventTemplateListModel(Parcel in) {
        message = in.readString();
        status = in.readString();
        event_repeat = in.createStringArrayList();
    }

    public static final Creator<AddEventTemplateListModel> CREATOR = new Creator<AddEventTemplateListModel>() {
        @Override
        public AddEventTemplateListModel createFromParcel(Parcel in) {
            return new AddEventTemplateListModel(in);
        }

        @Override
        public AddEventTemplateListModel[] newArray(int size) {
            return new AddEventTemplateListModel[size];
        }
    };

    public ArrayList<KeyValuePayload> getCustomer_assign_to() {
        return customer_assign_to;
    }

    public ArrayList<String> getEvent_repeat() {
        return event_repeat;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<TemplateItem> getTemplates() {
        return templates;
    }

    public void setCustomer_assign_to(ArrayList<KeyValuePayload> customer_assign_to) {
        this.customer_assign_to = customer_assign_to;
    }

    public void setEvent_repeat(ArrayList<String> event_repeat) {
        this.event_repeat = event_repeat;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplates(ArrayList<TemplateItem> templates) {
        this.templates = templates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(status);
        // writeStringList writes a null list as a marker that createStringArrayList turns back
        // into null, so a missing event_repeat stays null after the round trip.
        dest.writeStringList(event_repeat);
    }
}
