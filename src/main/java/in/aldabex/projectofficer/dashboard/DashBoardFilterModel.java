/*
 * Holds an int status, a message and a list of DashBoardFilterListModel choices, and parcels them
 * in that order: status, message, list. The Parcel constructor rebuilds each choice through
 * DashBoardFilterListModel.CREATOR.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashBoardFilterModel implements Parcelable {
    /**
     * Declared first but parceled last: the declaration order has no effect, only the write and
     * read order does. The list starts empty, so getResult returns a list until setResult(null) is
     * called.
     */
    private ArrayList<DashBoardFilterListModel> result = new ArrayList<>();
    private int status;
    private String message;

    /**
     * Has to read in writeToParcel's order: status, then message, then list.
     */
    protected DashBoardFilterModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        result = in.createTypedArrayList(DashBoardFilterListModel.CREATOR);
    }

    public static final Creator<DashBoardFilterModel> CREATOR = new Creator<DashBoardFilterModel>() {
        @Override
        public DashBoardFilterModel createFromParcel(Parcel in) {
            return new DashBoardFilterModel(in);
        }

        @Override
        public DashBoardFilterModel[] newArray(int size) {
            return new DashBoardFilterModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public ArrayList<DashBoardFilterListModel> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<DashBoardFilterListModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves status 0, message null and the empty default list.
     */
    public DashBoardFilterModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes after the two single-value fields, and writeTypedList writes its element
        // count before the elements.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(result);
    }
}
