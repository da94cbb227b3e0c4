/*
 * Wraps a response made of an integer status, a message and a list of CategoryItemModel entries,
 * and makes it Parcelable. writeToParcel writes status, then message, then the list via
 * writeTypedList. The Parcel constructor reads them back in the same order and hands each list
 * element to CategoryItemModel.CREATOR.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryListModel implements Parcelable
{
    //<editor-fold desc="Private Variables">
    private int status;

    private String message;

    /**
     * Starts as an empty list, so getResult is non-null on a freshly built object, but setResult
     * or unparcelling can replace it with null.
     */
    private ArrayList<CategoryItemModel> result = new ArrayList<>();
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CategoryListModel()
    {
    }

    @SuppressWarnings("WeakerAccess")
    protected CategoryListModel(Parcel in)
    {
        status = in.readInt();
        message = in.readString();
        // createTypedArrayList returns null when the written list was null, so in that case the
        // initializer's empty list is overwritten with null.
        result = in.createTypedArrayList(CategoryItemModel.CREATOR);
    }
    //</editor-fold>

    //<editor-fold desc="Getter">

    public String getMessage()
    {
        return message;
    }

    public ArrayList<CategoryItemModel> getResult()
    {
        // Returns the stored list itself, so changes a caller makes to it show up in this object.
        return result;
    }

    public int getStatus()
    {
        return status;
    }
    //</editor-fold>

    //<editor-fold desc="Setter">

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setResult(ArrayList<CategoryItemModel> result)
    {
        this.result = result;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">
    public static final Creator<CategoryListModel> CREATOR = new Creator<CategoryListModel>()
    {
        @Override
        public CategoryListModel createFromParcel(Parcel in)
        {
            return new CategoryListModel(in);
        }

        @Override
        public CategoryListModel[] newArray(int size)
        {
            return new CategoryListModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeTypedList(result);
    }
    //</editor-fold>
}
