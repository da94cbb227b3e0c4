package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TemplatesDetails implements Parcelable {
    private String title;

    private String short_description;

    private String template_id;

    private String[] attachments;

    private ArrayList<TodoItemsTemplate> todo_items;

    public String[] getAttachments() {
        return attachments;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<TodoItemsTemplate> getTodo_items() {
        return todo_items;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodo_items(ArrayList<TodoItemsTemplate> todo_items) {
        this.todo_items = todo_items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(short_description);
        dest.writeString(template_id);
        // The array is written last with a length prefix, and createStringArray in the constructor
        // reads it back, with null staying null.
        dest.writeStringArray(attachments);
    }

    /**
     * Reads title, short_description, template_id and attachments, matching writeToParcel. The
     * constructor is protected, so outside code rebuilds instances through CREATOR.
     */
    protected TemplatesDetails(Parcel in) {
        title = in.readString();
        short_description = in.readString();
        template_id = in.readString();
        attachments = in.createStringArray();
    }

    public static final Creator<TemplatesDetails> CREATOR = new Creator<TemplatesDetails>() {
        @Override
        public TemplatesDetails createFromParcel(Parcel in) {
            return new TemplatesDetails(in);
        }

        @Override
        public TemplatesDetails[] newArray(int size) {
            return new TemplatesDetails[size];
        }
    };
}
