/*
 * Holds an integer id with the text that goes with it, filled by Gson from the "id" and "value"
 * keys and passed between screens as a Parcelable. CREATOR rebuilds an instance through the parcel
 * constructor from what writeToParcel wrote. toString yields only the text, so a model with no
 * value set returns null there.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An id with the text shown for it (statuses, types, assignees). Spinners show toString: the value.
 */
public class IdValueModel implements Parcelable, Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("value")
    private String value;

    public IdValueModel() {
    }

    /**
     * Reads in the order writeToParcel writes, the int id first and then the string value;
     * changing one order without the other mixes up the fields.
     */
    protected IdValueModel(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    public static final Creator<IdValueModel> CREATOR = new Creator<IdValueModel>() {
        @Override
        public IdValueModel createFromParcel(Parcel in) {
            return new IdValueModel(in);
        }

        @Override
        public IdValueModel[] newArray(int size) {
            return new IdValueModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
    }
}
