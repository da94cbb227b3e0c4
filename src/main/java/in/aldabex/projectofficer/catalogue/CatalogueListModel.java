/*
 * Carries a catalogue-category response (status, message and a list of CatalogueModel categories)
 * as a Parcelable, so it can be passed between Android components.
 */
package in.aldabex.projectofficer.catalogue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CatalogueListModel implements Parcelable {

    private int status;
    private String message;
    private ArrayList<CatalogueModel> categories;

    /**
     * A no-arg instance begins with an empty categories list rather than null, until setCategories
     * replaces it.
     */
    public CatalogueListModel() {
        categories = new ArrayList<>();
    }

    /**
     * Must mirror the order writeToParcel uses: the int status, the string message, then the
     * CatalogueModel list rebuilt through its CREATOR.
     */
    protected CatalogueListModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        categories = in.createTypedArrayList(CatalogueModel.CREATOR);
    }

    public static final Creator<CatalogueListModel> CREATOR = new Creator<CatalogueListModel>() {
        @Override
        public CatalogueListModel createFromParcel(Parcel in) {
            return new CatalogueListModel(in);
        }

        @Override
        public CatalogueListModel[] newArray(int size) {
            return new CatalogueListModel[size];
        }
    };

    public ArrayList<CatalogueModel> getCategories() {
        return categories;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setCategories(ArrayList<CatalogueModel> categories) {
        this.categories = categories;
    }

    public void setMessage(String message) {
        this.message = message;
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
        // A null categories list is written as a null marker and comes back from
        // createTypedArrayList as null, not as an empty list.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(categories);
    }
}
