/*
 * Parcelable type for a spare-part delivery address with no state yet: nothing is written to or
 * read from the Parcel, so what is unparcelled is always a new empty instance, equal in content to
 * the one sent.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address of a spare-part order (the order's "address").
 * Its users only parcel it, so it carries no fields of its own yet.
 */
public class SparePartDeliveryAddressModel implements Parcelable {

    public SparePartDeliveryAddressModel() {
    }

    protected SparePartDeliveryAddressModel(Parcel in) {
    }

    /**
     * Used by the platform to rebuild instances and arrays of them; every single instance it
     * creates goes through the empty Parcel constructor.
     */
    public static final Creator<SparePartDeliveryAddressModel> CREATOR = new Creator<SparePartDeliveryAddressModel>() {
        @Override
        public SparePartDeliveryAddressModel createFromParcel(Parcel in) {
            return new SparePartDeliveryAddressModel(in);
        }

        @Override
        public SparePartDeliveryAddressModel[] newArray(int size) {
            return new SparePartDeliveryAddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read back, in the same order, in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
