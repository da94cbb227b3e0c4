/*
 * Holds one to-do item of an event: its name, int id, submission status, attachment, standard and
 * required codes, the attachments chosen for it, and a list of EventCommentRequest submissions.
 * The parcel writes the chosen attachments first and the submission list last, an order that
 * differs from the field declarations. Only the writeToParcel order matters, and the constructor
 * mirrors it. Events embeds a list of these items in its own parcel through this CREATOR.
 */
package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Todo_items implements Parcelable {

    private ArrayList<EventCommentRequest> submission_detail;

    /**
     * Written with writeStringList, so a null list reads back as null.
     */
    private ArrayList<String> attachmentSelected;

    private String todo_name;

    private int submission_status;

    private int todo_item_id;

    private int todo_attachment;

    private int is_standard;

    private int todo_required;

    protected Todo_items(Parcel in) {
        attachmentSelected = in.createStringArrayList();
        todo_name = in.readString();
        submission_status = in.readInt();
        todo_item_id = in.readInt();
        todo_attachment = in.readInt();
        is_standard = in.readInt();
        todo_required = in.readInt();
        // readSerializable returns Object, so this cast is unchecked. It yields whatever list
        // writeSerializable stored, or null if none was stored.
        submission_detail = (ArrayList<EventCommentRequest>) in.readSerializable();
    }

    public static final Creator<Todo_items> CREATOR = new Creator<Todo_items>() {
        @Override
        public Todo_items createFromParcel(Parcel in) {
            return new Todo_items(in);
        }

        @Override
        public Todo_items[] newArray(int size) {
            return new Todo_items[size];
        }
    };

    public ArrayList<String> getAttachmentSelected() {
        return attachmentSelected;
    }

    public int getIs_standard() {
        return is_standard;
    }

    public ArrayList<EventCommentRequest> getSubmission_detail() {
        return submission_detail;
    }

    public int getSubmission_status() {
        return submission_status;
    }

    public int getTodo_attachment() {
        return todo_attachment;
    }

    public int getTodo_item_id() {
        return todo_item_id;
    }

    public String getTodo_name() {
        return todo_name;
    }

    public int getTodo_required() {
        return todo_required;
    }

    public void setAttachmentSelected(ArrayList<String> attachmentSelected) {
        this.attachmentSelected = attachmentSelected;
    }

    public void setIs_standard(int is_standard) {
        this.is_standard = is_standard;
    }

    public void setSubmission_detail(ArrayList<EventCommentRequest> submission_detail) {
        this.submission_detail = submission_detail;
    }

    public void setSubmission_status(int submission_status) {
        this.submission_status = submission_status;
    }

    public void setTodo_attachment(int todo_attachment) {
        this.todo_attachment = todo_attachment;
    }

    public void setTodo_item_id(int todo_item_id) {
        this.todo_item_id = todo_item_id;
    }

    public void setTodo_name(String todo_name) {
        this.todo_name = todo_name;
    }

    public void setTodo_required(int todo_required) {
        this.todo_required = todo_required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(attachmentSelected);
        dest.writeString(todo_name);
        dest.writeInt(submission_status);
        dest.writeInt(todo_item_id);
        dest.writeInt(todo_attachment);
        dest.writeInt(is_standard);
        dest.writeInt(todo_required);
        // The submission list goes by Java serialization rather than as typed parcelables. The
        // ArrayList and each EventCommentRequest in it must therefore be Serializable, or the
        // write throws a RuntimeException.
        dest.writeSerializable(submission_detail);
    }
}
