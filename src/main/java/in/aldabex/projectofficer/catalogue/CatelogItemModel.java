/*
 * Holds one catalogue entry as three strings, readable through getters only, and lets Android pass
 * it between components as a Parcelable: writeToParcel flattens the fields and CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package in.aldabex.projectofficer.catalogue;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a catalogue: its title, image and brochure link.
 */
public class CatelogItemModel implements Parcelable {

    private String title;
    private String image;
    private String brochure;

    public CatelogItemModel() {
    }

    /**
     * Reads title, image and brochure in exactly the order writeToParcel writes them; changing one
     * order without the other would swap values between fields.
     */
    protected CatelogItemModel(Parcel in) {
        title = in.readString();
        image = in.readString();
        brochure = in.readString();
    }

    public static final Creator<CatelogItemModel> CREATOR = new Creator<CatelogItemModel>() {
        @Override
        public CatelogItemModel createFromParcel(Parcel in) {
            return new CatelogItemModel(in);
        }

        @Override
        public CatelogItemModel[] newArray(int size) {
            return new CatelogItemModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getBrochure() {
        return brochure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(brochure);
    }
}
