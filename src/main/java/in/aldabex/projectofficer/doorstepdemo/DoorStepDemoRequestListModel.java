/*
 * Wraps a page of demo request entries with its paging counts, a status and a message, and is
 * Parcelable so the whole response can be handed between Android components. writeToParcel writes
 * the list first, then pages, total, status and message. The Parcel constructor reads them back in
 * that same order.
 */
package in.aldabex.projectofficer.doorstepdemo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class DoorStepDemoRequestListModel implements Parcelable {
    public static final Parcelable.Creator<DoorStepDemoRequestListModel> CREATOR = new Parcelable.Creator<DoorStepDemoRequestListModel>() {
        @Override
        public DoorStepDemoRequestListModel createFromParcel(Parcel in) {
            return new DoorStepDemoRequestListModel(in);
        }

        @Override
        public DoorStepDemoRequestListModel[] newArray(int size) {
            return new DoorStepDemoRequestListModel[size];
        }
    };
    /**
     * Starts as an empty list for the no-argument constructor; the Parcel constructor replaces it
     * with the list built from the parcel.
     */
    private ArrayList<DemoRequestModel> data = new ArrayList<>();
    private String message;
    private int pages;
    private int status;
    private int total;

    public DoorStepDemoRequestListModel() {
    }

    protected DoorStepDemoRequestListModel(Parcel in) {
        // Each element is rebuilt through DemoRequestModel.CREATOR, so that class's own field
        // order governs its part of the parcel.
        this.data = in.createTypedArrayList(DemoRequestModel.CREATOR);
        this.pages = in.readInt();
        this.total = in.readInt();
        this.status = in.readInt();
        this.message = in.readString();
    }

    /**
     * Returns the held list itself, so changes a caller makes to it affect this model.
     */
    public ArrayList<DemoRequestModel> getData() {
        return this.data;
    }

    public void setData(ArrayList<DemoRequestModel> data) {
        this.data = data;
    }

    public int getPages() {
        return this.pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
        dest.writeInt(this.pages);
        dest.writeInt(this.total);
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }
}
