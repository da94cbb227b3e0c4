/*
 * Holds the products reply and lets it cross Android component boundaries as a Parcelable. The
 * fields have no setters, and the Parcel constructor is the only code here that assigns them.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdNameModel;

import java.util.ArrayList;

/**
 * The "products" object of the category-and-product reply: status, message and the products as
 * id/name pairs under "data".
 */
public class ProductListMainModel implements Parcelable
{
    private int status;
    private String message;
    private ArrayList<IdNameModel> data;

    public ProductListMainModel()
    {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, then typed
     * list. A Parcel stores no field names, so swapping two reads would put values into the wrong
     * fields.
     */
    protected ProductListMainModel(Parcel in)
    {
        status = in.readInt();
        message = in.readString();
        // Pairs with writeTypedList, so each element is rebuilt through IdNameModel.CREATOR. A
        // null list written out comes back as null.
        data = in.createTypedArrayList(IdNameModel.CREATOR);
    }

    public int getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<IdNameModel> getData()
    {
        return data;
    }

    public static final Creator<ProductListMainModel> CREATOR = new Creator<ProductListMainModel>()
    {
        @Override
        public ProductListMainModel createFromParcel(Parcel in)
        {
            return new ProductListMainModel(in);
        }

        @Override
        public ProductListMainModel[] newArray(int size)
        {
            return new ProductListMainModel[size];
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
        dest.writeTypedList(data);
    }
}
