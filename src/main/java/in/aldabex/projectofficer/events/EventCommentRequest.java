package in.aldabex.projectofficer.events;

/**
 * Holds comment text plus attachment strings, tagged "comment" and "attachment".
 */
public final class EventCommentRequest {
    @com.google.a.a.c_2(a = "comment")
    String comment;
    @com.google.a.a.c_2(a = "attachment")
    String[] attachments;
}
