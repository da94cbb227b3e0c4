/*
 * Holds one to-do entry of a template: standard and required flags kept as ints, a name, an id and
 * attachment text, plus a checked state. setChecked changes the checked state, and it travels
 * through the parcel with the other five fields, so a selection survives a parcel round trip.
 * Callers can also build an entry empty and fill it through the setters.
 */
package in.aldabex.projectofficer.events;

import android.os.Parcel;
import android.os.Parcelable;

public class TodoItemsTemplate implements Parcelable {
    private int is_standard;

    private String todo_name;

    private String todo_item_id;

    private String todo_attachment;

    private boolean isChecked;

    private int todo_required;

    public int getIs_standard() {
        return is_standard;
    }

    public String getTodo_attachment() {
        return todo_attachment;
    }

    public String getTodo_item_id() {
        return todo_item_id;
    }

    public String getTodo_name() {
        return todo_name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIs_standard(int is_standard) {
        this.is_standard = is_standard;
    }

    public void setTodo_attachment(String todo_attachment) {
        this.todo_attachment = todo_attachment;
    }

    public void setTodo_item_id(String todo_item_id) {
        this.todo_item_id = todo_item_id;
    }

    public void setTodo_name(String todo_name) {
        this.todo_name = todo_name;
    }

    public int getTodo_required() {
        return todo_required;
    }

    public void setTodo_required(int todo_required) {
        this.todo_required = todo_required;
    }

    /**
     * With this public no-argument constructor, every field starts at 0, null or false until a
     * setter changes it.
     */
    public TodoItemsTemplate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_standard);
        dest.writeString(todo_name);
        dest.writeString(todo_item_id);
        dest.writeString(todo_attachment);
        // The flag is written as a single byte, 1 for true and 0 for false, and the constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(todo_required);
    }

    /**
     * Reads the six values in the order writeToParcel wrote them: an int, three strings, the
     * checked byte, then an int.
     */
    protected TodoItemsTemplate(Parcel in) {
        is_standard = in.readInt();
        todo_name = in.readString();
        todo_item_id = in.readString();
        todo_attachment = in.readString();
        isChecked = in.readByte() != 0;
        todo_required = in.readInt();
    }

    public static final Creator<TodoItemsTemplate> CREATOR = new Creator<TodoItemsTemplate>() {
        @Override
        public TodoItemsTemplate createFromParcel(Parcel in) {
            return new TodoItemsTemplate(in);
        }

        @Override
        public TodoItemsTemplate[] newArray(int size) {
            return new TodoItemsTemplate[size];
        }
    };
}
