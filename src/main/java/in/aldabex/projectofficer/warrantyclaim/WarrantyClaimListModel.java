/*
 * Holds one paged response for warranty claims (status, message, page count, total and the claim
 * list) and lets it pass through a Parcel. writeToParcel writes the fields in the same order the
 * Parcel constructor reads them back. The list travels as a typed list and is rebuilt with
 * WarrantyClaimModel.CREATOR.
 */
package in.aldabex.projectofficer.warrantyclaim;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WarrantyClaimListModel implements Parcelable {
    private int status;
    private String message;
    private int pages;
    private int total;
    /**
     * Starts empty so getList is non-null for objects made with the no-argument constructor, until
     * setList replaces it.
     */
    private ArrayList<WarrantyClaimModel> list = new ArrayList<>();

    public WarrantyClaimListModel() {
    }

    /**
     * The read order (status, message, pages, total, list) must match writeToParcel exactly;
     * changing one side without the other shifts every later value.
     */
    protected WarrantyClaimListModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        pages = in.readInt();
        total = in.readInt();
        // Replaces the initial empty list with items rebuilt through WarrantyClaimModel.CREATOR.
        list = in.createTypedArrayList(WarrantyClaimModel.CREATOR);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<WarrantyClaimListModel> CREATOR = new Creator<WarrantyClaimListModel>() {
        @Override
        public WarrantyClaimListModel createFromParcel(Parcel in) {
            return new WarrantyClaimListModel(in);
        }

        @Override
        public WarrantyClaimListModel[] newArray(int size) {
            return new WarrantyClaimListModel[size];
        }
    };

    public ArrayList<WarrantyClaimModel> getList() {
        return list;
    }

    public void setList(ArrayList<WarrantyClaimModel> list) {
        this.list = list;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeInt(pages);
        parcel.writeInt(total);
        parcel.writeTypedList(list);
    }
}
