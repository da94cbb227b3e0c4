/*
 * Holds an int status, a message and a list of DashBoardDetailResultModel entries as one
 * Parcelable. writeToParcel writes the status, the message and then the typed list. The Parcel
 * constructor reads the same three in the same order and builds each entry with
 * DashBoardDetailResultModel.CREATOR.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashBoardDetailModel implements Parcelable {

    private int status;
    private String message;
    /**
     * The list defaults to empty, so a new object reports zero entries rather than null.
     */
    private ArrayList<DashBoardDetailResultModel> result = new ArrayList<>();


    /**
     * The read order (status, message, list) has to match writeToParcel, and the list is rebuilt
     * element by element.
     */
    protected DashBoardDetailModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        result = in.createTypedArrayList(DashBoardDetailResultModel.CREATOR);

    }

    public static final Creator<DashBoardDetailModel> CREATOR = new Creator<DashBoardDetailModel>() {
        @Override
        public DashBoardDetailModel createFromParcel(Parcel in) {
            return new DashBoardDetailModel(in);
        }

        @Override
        public DashBoardDetailModel[] newArray(int size) {
            return new DashBoardDetailModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public ArrayList<DashBoardDetailResultModel> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<DashBoardDetailResultModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the defaults: status 0, message null and an empty result list.
     */
    public DashBoardDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null message still parcels, because writeString carries null. writeTypedList writes a
        // count and then each entry.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(result);
    }
}
