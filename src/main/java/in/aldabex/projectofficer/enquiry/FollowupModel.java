/*
 * Holds one follow-up entry, a date and a comment, whose JSON keys come from the SerializedName
 * annotations for Gson, and carries both through a Parcel. writeToParcel and the Parcel
 * constructor both handle date first and then comment, and the two must keep the same order or the
 * values swap.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class FollowupModel implements Parcelable {

    @SerializedName("date")
    String date;

    @SerializedName("comment")
    String comment;

    FollowupModel(Parcel in) {
        date = in.readString();
        comment = in.readString();
    }

    public static final Creator<FollowupModel> CREATOR = new Creator<FollowupModel>() {
        @Override
        public FollowupModel createFromParcel(Parcel in) {
            return new FollowupModel(in);
        }

        @Override
        public FollowupModel[] newArray(int size) {
            return new FollowupModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(comment);
    }
}
