/*
 * Holds one page of loans together with pages, total, status, message and filter_status, and is
 * Parcelable. The loans go into the Parcel as a typed list rebuilt through LoanItemModel.CREATOR,
 * followed by the three ints and the message.
 */
package in.aldabex.projectofficer.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public class LoanListModel implements Parcelable {

    /**
     * Starts empty, so getResult returns a list rather than null until setResult replaces it.
     */
    private ArrayList<LoanItemModel> result = new ArrayList<>();
    private int pages, total, status;
    private String message;
    /**
     * Read and written through getEvent_status and setEvent_status. It is not part of the Parcel,
     * so a copy rebuilt from one has it null.
     */
    private ArrayList<IdValueModel> filter_status;

    public LoanListModel() {

    }

    /**
     * The read order matches writeToParcel: list, pages, total, status, message.
     */
    protected LoanListModel(Parcel in) {
        result = in.createTypedArrayList(LoanItemModel.CREATOR);
        pages = in.readInt();
        total = in.readInt();
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<LoanListModel> CREATOR = new Creator<LoanListModel>() {
        @Override
        public LoanListModel createFromParcel(Parcel in) {
            return new LoanListModel(in);
        }

        @Override
        public LoanListModel[] newArray(int size) {
            return new LoanListModel[size];
        }
    };

    public int getPages() {
        return pages;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the filter_status field despite the getter's name.
     */
    public ArrayList<IdValueModel> getEvent_status() {
        return filter_status;
    }

    public String getMessage() {
        return message;
    }

    public void setEvent_status(ArrayList<IdValueModel> event_status) {
        this.filter_status = event_status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setResult(ArrayList<LoanItemModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<LoanItemModel> getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(result);
        dest.writeInt(pages);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
