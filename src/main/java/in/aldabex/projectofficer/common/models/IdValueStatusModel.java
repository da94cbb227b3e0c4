/*
 * Holds three strings, id, value and status_id, and moves them through an Android Parcel as one
 * object. writeToParcel writes id, value and status_id in that order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Any of the three may be null.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class IdValueStatusModel implements Parcelable {

    private String id,value,status_id;

    public IdValueStatusModel() {
    }

    /**
     * The read order has to mirror writeToParcel. A mismatch would not throw; it would mix up the
     * values, for example putting value into id.
     */
    protected IdValueStatusModel(Parcel in) {
        id = in.readString();
        value = in.readString();
        status_id = in.readString();
    }

    /**
     * createFromParcel rebuilds one object, while newArray only makes an empty array of the given
     * size.
     */
    public static final Creator<IdValueStatusModel> CREATOR = new Creator<IdValueStatusModel>() {
        @Override
        public IdValueStatusModel createFromParcel(Parcel in) {
            return new IdValueStatusModel(in);
        }

        @Override
        public IdValueStatusModel[] newArray(int size) {
            return new IdValueStatusModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, and readers expect exactly this count and this order.
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(status_id);
    }
}
