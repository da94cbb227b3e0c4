/*
 * Holds one category as a name string and a category_id string, and lets it travel between Android
 * components as a Parcelable. writeToParcel writes name and then category_id, and the Parcel
 * constructor reached through CREATOR reads them back in that same order.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryItemModel implements Parcelable
{
    //<editor-fold desc="Private Variables">
    private String name;

    private String category_id;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CategoryItemModel()
    {
    }

    /**
     * Both fields are plain strings next to each other in the parcel, so swapping these two reads
     * would not fail: it would quietly exchange name and category_id.
     */
    @SuppressWarnings("WeakerAccess")
    protected CategoryItemModel(Parcel in)
    {
        name = in.readString();
        category_id = in.readString();
    }
    //</editor-fold>

    //<editor-fold desc="Getter">

    public String getCategory_id()
    {
        return category_id;
    }

    public String getName()
    {
        return name;
    }
    //</editor-fold>

    //<editor-fold desc="Setter">

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">
    public static final Creator<CategoryItemModel> CREATOR = new Creator<CategoryItemModel>()
    {
        @Override
        public CategoryItemModel createFromParcel(Parcel in)
        {
            // CategoryListModel passes this CREATOR to createTypedArrayList, so every element of
            // its result list is rebuilt through this path.
            return new CategoryItemModel(in);
        }

        @Override
        public CategoryItemModel[] newArray(int size)
        {
            return new CategoryItemModel[size];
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
        // A null name or category_id is written as a null string and is read back as null.
        dest.writeString(name);
        dest.writeString(category_id);
    }
    //</editor-fold>
}
