/*
 * Parcelable type for a spare-part category with no state of its own: writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so a parcelled instance always comes back as a fresh,
 * empty object.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category of the spare-part stock listing (an element of "categories").
 * Its users only parcel it, so it carries no fields of its own yet.
 */
public class SparePartCategoryModel implements Parcelable {

    public SparePartCategoryModel() {
    }

    protected SparePartCategoryModel(Parcel in) {
    }

    /**
     * Lets the platform rebuild instances, and typed arrays of them, from a Parcel; both paths end
     * in the empty Parcel constructor.
     */
    public static final Creator<SparePartCategoryModel> CREATOR = new Creator<SparePartCategoryModel>() {
        @Override
        public SparePartCategoryModel createFromParcel(Parcel in) {
            return new SparePartCategoryModel(in);
        }

        @Override
        public SparePartCategoryModel[] newArray(int size) {
            return new SparePartCategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added later must be written here and read back in the same order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
