/*
 * Gson model for one element of the detail response array; status 1 means results holds the event.
 */
package in.aldabex.projectofficer.events.submissions;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnusedDeclaration")
public class EventResponse
{

    @SerializedName("message")
    String message;

    @SerializedName("status")
    int status;

    @SerializedName("result")
    EventItem[] results;

}
