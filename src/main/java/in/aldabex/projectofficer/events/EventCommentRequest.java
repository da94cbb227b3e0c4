/*
 * Gson request body pairing a comment text with an array of attachment strings, serialized as
 * "comment" and "attachment".
 */
package in.aldabex.projectofficer.events;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EventCommentRequest implements Serializable {
    @SerializedName("comment")
    String comment;
    @SerializedName("attachment")
    String[] attachments;
}
