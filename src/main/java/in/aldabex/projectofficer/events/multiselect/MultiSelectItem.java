/*
 * One selectable option: an id, a display title, a checked state and a group header. It is
 * Serializable so it can travel in fragment arguments, and Gson maps it to the keys shown.
 */
package in.aldabex.projectofficer.events.multiselect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MultiSelectItem implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    String title;

    @SerializedName("isChecked")
    public boolean checked = false;

    @SerializedName("header")
    String header;

    public MultiSelectItem(int id, String title, boolean checked, String header) {
        this.title = title;
        this.checked = checked;
        this.header = header;
        this.id = id;
    }
}
