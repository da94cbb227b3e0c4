/*
 * Gson model for one event in the submission-detail response: name, details, creation time,
 * customer, and the to-do submissions made for it.
 */
package in.aldabex.projectofficer.events.submissions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public final class EventItem
{

    @SerializedName("events_name")
    String name;

    @SerializedName("events_details")
    String details;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("customer_by")
    String customer;

    @SerializedName("submissions_todo_item")
    ArrayList<TodoSubmissionItem> submissions;
}
