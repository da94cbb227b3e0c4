/*
 * Pairs a string id with a name and makes the pair Parcelable, so single items or lists of them
 * can be passed between screens and rebuilt through CREATOR from what writeToParcel wrote.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id with its name (products, models).
 */
public class IdNameModel implements Parcelable {

    private String id, name;

    public IdNameModel() {
    }

    protected IdNameModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<IdNameModel> CREATOR = new Creator<IdNameModel>() {
        @Override
        public IdNameModel createFromParcel(Parcel in) {
            return new IdNameModel(in);
        }

        @Override
        public IdNameModel[] newArray(int size) {
            return new IdNameModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id before name; the Parcel constructor reads them back in this order, so both
        // sides must change together.
        dest.writeString(id);
        dest.writeString(name);
    }
}
