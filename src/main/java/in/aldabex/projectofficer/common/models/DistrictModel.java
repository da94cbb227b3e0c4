/*
 * Carries a district's id and name as strings, with setters for building it by hand and Parcelable
 * support so it can travel in a Bundle or Intent; CREATOR rebuilds it from what writeToParcel
 * wrote.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A district of the address lookups.
 */
public class DistrictModel implements Parcelable {

    private String id, name;

    public DistrictModel() {
    }

    /**
     * Reads id then name, the order writeToParcel uses; the two methods must stay in step or the
     * values come back swapped.
     */
    protected DistrictModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<DistrictModel> CREATOR = new Creator<DistrictModel>() {
        @Override
        public DistrictModel createFromParcel(Parcel in) {
            return new DistrictModel(in);
        }

        @Override
        public DistrictModel[] newArray(int size) {
            return new DistrictModel[size];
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
        dest.writeString(id);
        dest.writeString(name);
    }
}
