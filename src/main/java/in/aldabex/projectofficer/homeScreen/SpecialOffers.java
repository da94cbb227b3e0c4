/*
 * Holds a single image string for the special offer and carries it between Android components as a
 * Parcelable. The Parcel constructor reads back the one string that writeToParcel writes, and
 * getImage is the only accessor.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home screen's special offer ("special_offer"): the image shown on the home ad card.
 */
public class SpecialOffers implements Parcelable {
    /**
     * Stays null when unset; writeString and readString carry a null through as null.
     */
    private String image;

    public SpecialOffers() {
    }

    protected SpecialOffers(Parcel in) {
        image = in.readString();
    }

    public static final Creator<SpecialOffers> CREATOR = new Creator<SpecialOffers>() {
        @Override
        public SpecialOffers createFromParcel(Parcel in) {
            return new SpecialOffers(in);
        }

        @Override
        public SpecialOffers[] newArray(int size) {
            return new SpecialOffers[size];
        }
    };

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
    }
}
