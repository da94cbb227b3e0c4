/*
 * Pairs an int filter_id with a filter_name string, one of the choices in DashBoardFilterModel's
 * result list, and parcels them as the int followed by the string.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class DashBoardFilterListModel implements Parcelable {

    private int filter_id;
    private String filter_name;

    public DashBoardFilterListModel() {
    }

    /**
     * Reads the int first and then the string, matching writeToParcel. filter_id is 0 if it was
     * never set.
     */
    protected DashBoardFilterListModel(Parcel in) {
        filter_id = in.readInt();
        filter_name = in.readString();
    }

    public static final Creator<DashBoardFilterListModel> CREATOR = new Creator<DashBoardFilterListModel>() {
        @Override
        public DashBoardFilterListModel createFromParcel(Parcel in) {
            return new DashBoardFilterListModel(in);
        }

        @Override
        public DashBoardFilterListModel[] newArray(int size) {
            return new DashBoardFilterListModel[size];
        }
    };

    public int getFilter_id() {
        return filter_id;
    }

    public String getFilter_name() {
        return filter_name;
    }

    public void setFilter_id(int filter_id) {
        this.filter_id = filter_id;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, int then string, is the whole format. Changing only one side would garble
        // every filter inside a parceled DashBoardFilterModel.
        dest.writeInt(filter_id);
        dest.writeString(filter_name);
    }
}
