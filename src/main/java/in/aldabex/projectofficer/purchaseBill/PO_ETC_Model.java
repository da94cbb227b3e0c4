/*
 * Carries a purchase order's name and address and lets them cross Android component boundaries as
 * a Parcelable. There are no setters, and the Parcel constructor reads the two strings back in the
 * same order that writeToParcel writes them.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name and address block of a purchase order detail (Gson key "sd_detail").
 */
public class PO_ETC_Model implements Parcelable {

    private String name, address;

    public PO_ETC_Model() {
    }

    /**
     * Reading address first would swap the two values, because a Parcel keeps only the order and
     * no field names.
     */
    protected PO_ETC_Model(Parcel in) {
        name = in.readString();
        address = in.readString();
    }

    public static final Creator<PO_ETC_Model> CREATOR = new Creator<PO_ETC_Model>() {
        @Override
        public PO_ETC_Model createFromParcel(Parcel in) {
            return new PO_ETC_Model(in);
        }

        @Override
        public PO_ETC_Model[] newArray(int size) {
            return new PO_ETC_Model[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }
}
