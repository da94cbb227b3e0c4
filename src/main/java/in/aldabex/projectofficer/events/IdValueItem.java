/*
 * Holds an id and a value as strings, filled by Gson from the JSON keys "id" and "value"; toString
 * prints both.
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

public final class IdValueItem {

    @SerializedName("id")
    private String id;

    @SerializedName("value")
    private String value;

    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", value = " + value + "]";
    }
}
