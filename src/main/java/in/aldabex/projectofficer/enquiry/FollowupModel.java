package in.aldabex.projectofficer.enquiry;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the "date" and "comment" keys. Fields are package-private so FollowupAdapter
 * reads them directly.
 */
public final class FollowupModel {

    @SerializedName("date")
    String date;

    @SerializedName("comment")
    String comment;

}
