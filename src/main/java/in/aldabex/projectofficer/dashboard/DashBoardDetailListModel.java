/*
 * Wraps an int status and a list of DashBoardDetailListResultModel rows, the row type that
 * DashBoardDetailAdapter displays, so the pair can travel as one Parcelable. writeToParcel writes
 * the status and then the typed list. The Parcel constructor reads them back in that order,
 * building each row through its CREATOR.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashBoardDetailListModel implements Parcelable{

    private int status;
    /**
     * The list starts empty, so getResult on a new object returns a list, not null. Only
     * setResult(null), or unparceling a list that was written as null, makes it null.
     */
    private ArrayList<DashBoardDetailListResultModel> result = new ArrayList<>();


    public DashBoardDetailListModel() {
    }

    protected DashBoardDetailListModel(Parcel in) {
        status = in.readInt();
        // createTypedArrayList builds a new list, one row per element, through
        // DashBoardDetailListResultModel.CREATOR, and it replaces the default empty list.
        result=in.createTypedArrayList(DashBoardDetailListResultModel.CREATOR);
    }

    public static final Creator<DashBoardDetailListModel> CREATOR = new Creator<DashBoardDetailListModel>() {
        @Override
        public DashBoardDetailListModel createFromParcel(Parcel in) {
            return new DashBoardDetailListModel(in);
        }

        @Override
        public DashBoardDetailListModel[] newArray(int size) {
            return new DashBoardDetailListModel[size];
        }
    };

    public ArrayList<DashBoardDetailListResultModel> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setResult(ArrayList<DashBoardDetailListResultModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        // writeTypedList writes the element count and then each row's own writeToParcel output. A
        // null list is written as a marker that reads back as null.
        dest.writeTypedList(result);
    }
}
