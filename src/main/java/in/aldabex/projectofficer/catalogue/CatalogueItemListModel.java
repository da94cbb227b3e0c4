/*
 * Holds one parsed catalogue-items response (a status, a message and the list of CatelogItemModel
 * results) and can travel between Android components as a Parcelable.
 */
package in.aldabex.projectofficer.catalogue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CatalogueItemListModel implements Parcelable {

    private int status;
    private String message;
    private ArrayList<CatelogItemModel> result;

    /**
     * Starts with an empty result list, so getResult on a freshly built instance returns a list
     * rather than null until setResult replaces it.
     */
    public CatalogueItemListModel() {
        result = new ArrayList<>();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: status, message, then the typed
     * list rebuilt through CatelogItemModel.CREATOR. Changing one order without the other
     * scrambles the fields.
     */
    protected CatalogueItemListModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        result = in.createTypedArrayList(CatelogItemModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(result);
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CatelogItemModel> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<CatelogItemModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final Creator<CatalogueItemListModel> CREATOR = new Creator<CatalogueItemListModel>() {
        @Override
        public CatalogueItemListModel createFromParcel(Parcel in) {
            return new CatalogueItemListModel(in);
        }

        @Override
        public CatalogueItemListModel[] newArray(int size) {
            return new CatalogueItemListModel[size];
        }
    };
}
