/*
 * Holds one to-do submission (item id, comment text and attachment paths) under the JSON keys Gson
 * uses.
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class EventSubmission {

    @SerializedName("toDoId")
    String toDoId;

    @SerializedName("comment")
    String comment;

    @SerializedName("attachments")
    ArrayList<String> attachments;
}
