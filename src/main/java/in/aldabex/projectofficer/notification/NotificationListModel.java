/*
 * Holds one page of notifications from a list response, together with status, message, page count
 * and total, and carries it across a Parcel. The list is written first with writeTypedList and
 * rebuilt through NotificationModel.CREATOR. Status, message, pages and total follow, and the
 * Parcel constructor must read in exactly the order writeToParcel writes.
 */
package in.aldabex.projectofficer.notification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NotificationListModel implements Parcelable {

    private int status;
    private String message;
    private int pages;
    private int total;
    /**
     * Starts empty, so getList is non-null unless setList is passed null; setList stores the given
     * list by reference.
     */
    private ArrayList<NotificationModel> list = new ArrayList<>();

    public ArrayList<NotificationModel> getList() {
        return list;
    }

    public void setList(ArrayList<NotificationModel> list) {
        this.list = list;
    }

    public NotificationListModel() {
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    public int getPages() {
        return this.pages;

    }

    public int getTotal() {
        return this.total;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }



    protected NotificationListModel(Parcel in) {
        // createTypedArrayList builds each entry through NotificationModel.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        list = in.createTypedArrayList(NotificationModel.CREATOR);
        this.status = in.readInt();
        this.message = in.readString();
        this.pages = in.readInt();
        this.total = in.readInt();
    }

    public static final Creator<NotificationListModel> CREATOR = new Creator<NotificationListModel>() {
        @Override
        public NotificationListModel createFromParcel(Parcel in) {
            return new NotificationListModel(in);
        }

        @Override
        public NotificationListModel[] newArray(int size) {
            return new NotificationListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeInt(this.pages);
        dest.writeInt(this.total);
    }
}
