package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

/**
 * Holds comment text plus attachment strings, tagged "comment" and "attachment".
 */
public final class EventCommentRequest {
    @SerializedName("comment")
    String comment;
    @SerializedName("attachment")
    String[] attachments;
}
