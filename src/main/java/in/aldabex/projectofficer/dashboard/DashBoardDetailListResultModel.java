/*
 * One row of the detail list, held as five strings. DashBoardDetailAdapter shows tractor_name,
 * address and icon and reformats created_at; sr_id is carried along but not displayed there.
 * writeToParcel and the Parcel constructor keep the fields in the same order, so a row survives
 * being bundled, including inside DashBoardDetailListModel's typed list.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class DashBoardDetailListResultModel implements Parcelable {

    /**
     * created_at has to follow the yyyy-MM-dd HH:mm:ss pattern that the adapter parses. icon is
     * passed as is to Picasso's load call.
     */
    private String icon,sr_id,tractor_name,address,created_at;

    public DashBoardDetailListResultModel() {
    }

    /**
     * Reads icon, sr_id, tractor_name, address and created_at, the exact order writeToParcel uses.
     * A mismatch would swap strings without any error.
     */
    protected DashBoardDetailListResultModel(Parcel in) {
        icon = in.readString();
        sr_id = in.readString();
        tractor_name = in.readString();
        address = in.readString();
        created_at = in.readString();
    }

    public static final Creator<DashBoardDetailListResultModel> CREATOR = new Creator<DashBoardDetailListResultModel>() {
        @Override
        public DashBoardDetailListResultModel createFromParcel(Parcel in) {
            return new DashBoardDetailListResultModel(in);
        }

        @Override
        public DashBoardDetailListResultModel[] newArray(int size) {
            return new DashBoardDetailListResultModel[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIcon() {
        return icon;
    }

    public String getSr_id() {
        return sr_id;
    }

    public String getTractor_name() {
        return tractor_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSr_id(String sr_id) {
        this.sr_id = sr_id;
    }

    public void setTractor_name(String tractor_name) {
        this.tractor_name = tractor_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order also governs every row inside a parceled DashBoardDetailListModel, because
     * writeTypedList calls this method once per element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(sr_id);
        dest.writeString(tractor_name);
        dest.writeString(address);
        dest.writeString(created_at);
    }
}
