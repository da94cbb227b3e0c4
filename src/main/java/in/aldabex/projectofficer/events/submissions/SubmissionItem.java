/*
 * Gson model for one list row: the id used to open the details, plus the customer and creation
 * time.
 */
package in.aldabex.projectofficer.events.submissions;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnusedDeclaration")
public final class SubmissionItem
{

    @SerializedName("submissions_id")
    String submissionId;

    @SerializedName("customer_by")
    String customer;

    @SerializedName("created_at")
    String createdAt;


}
