/*
 * Gson model for the first element of the list response array. Status 1 with a non-empty
 * submissions list fills the screen.
 */
package in.aldabex.projectofficer.events.submissions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class SubmissionListResponse {

    @SerializedName("message")
    String message;

    @SerializedName("status")
    int status;

    @SerializedName("result")
    ArrayList<SubmissionItem> submissions;

}
