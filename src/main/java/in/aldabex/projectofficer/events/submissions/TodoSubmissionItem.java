/*
 * Holds one submitted to-do as Gson maps it from JSON: its name, its comment and its attachment
 * paths or addresses.
 */
package in.aldabex.projectofficer.events.submissions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TodoSubmissionItem {
    @SerializedName("todo_name")
    String todoName;
    @SerializedName("submissions_todo_attachments")
    ArrayList<String> attachments;
    @SerializedName("comment")
    String comment;
}
