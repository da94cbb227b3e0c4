/*
 * Carries a state's id, name, code and region id as strings and makes all four Parcelable. Only
 * id, name and code have setters and code has no getter, so region_id is assigned only by the
 * Parcel constructor or by direct field filling.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A state of the address lookups, with its code and the region id of the customer's address.
 */
public class StateModel implements Parcelable {

    private String id, name, code, region_id;

    public StateModel() {
    }

    /**
     * Reads id, name, code and region_id in writeToParcel's order; code is kept through the parcel
     * even though nothing here reads it back out.
     */
    protected StateModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        code = in.readString();
        region_id = in.readString();
    }

    public static final Creator<StateModel> CREATOR = new Creator<StateModel>() {
        @Override
        public StateModel createFromParcel(Parcel in) {
            return new StateModel(in);
        }

        @Override
        public StateModel[] newArray(int size) {
            return new StateModel[size];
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

    public void setCode(String code) {
        this.code = code;
    }

    /** The region id that the profile save sends for this state. */
    public String getRegion_id() {
        return region_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(region_id);
    }
}
