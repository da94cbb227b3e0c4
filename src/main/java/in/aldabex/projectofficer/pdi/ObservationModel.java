/*
 * Pairs an integer id with an observation text and an action text. It parcels them as an int
 * followed by two strings, so lists of it can be carried inside PDIJobCardModel.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

public class ObservationModel implements Parcelable {
    public static final Creator<ObservationModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ObservationModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ObservationModel[size];
        }
    };
    /**
     * A primitive int, so an unset id parcels as 0 rather than null.
     */
    private int id;
    private String observe, action;

    public ObservationModel() {
    }

    /**
     * Reads the int before the strings, matching writeToParcel. Swapping readInt and readString
     * would misread the stream.
     */
    protected ObservationModel(Parcel in) {
        id = in.readInt();
        observe = in.readString();
        action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(observe);
        dest.writeString(action);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObserve() {
        return observe;
    }

    public void setObserve(String observe) {
        this.observe = observe;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
