/*
 * Holds the customer fields of an enquiry detail as nine strings, read-only through getters, and
 * makes them Parcelable so the customer can be passed along with the enquiry. With no setters,
 * values arrive only by direct field filling or through the Parcel constructor, and CREATOR
 * rebuilds an instance from what writeToParcel wrote.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The customer part of an enquiry detail, filled by Gson from the keys of the same names.
 */
public class CustomerDetailModel implements Parcelable
{
    private String first_name, last_name, mobile_number, email_id, address, state, district,
            village, post_code;

    public CustomerDetailModel()
    {
    }

    /**
     * Reads the nine strings in writeToParcel's order, first_name through post_code; a null that
     * was written is read back as null.
     */
    protected CustomerDetailModel(Parcel in)
    {
        first_name = in.readString();
        last_name = in.readString();
        mobile_number = in.readString();
        email_id = in.readString();
        address = in.readString();
        state = in.readString();
        district = in.readString();
        village = in.readString();
        post_code = in.readString();
    }

    public String getFirst_name()
    {
        return first_name;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public String getMobile_number()
    {
        return mobile_number;
    }

    public String getEmail_id()
    {
        return email_id;
    }

    public String getAddress()
    {
        return address;
    }

    public String getState()
    {
        return state;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getVillage()
    {
        return village;
    }

    public String getPost_code()
    {
        return post_code;
    }

    public static final Creator<CustomerDetailModel> CREATOR = new Creator<CustomerDetailModel>()
    {
        @Override
        public CustomerDetailModel createFromParcel(Parcel in)
        {
            return new CustomerDetailModel(in);
        }

        @Override
        public CustomerDetailModel[] newArray(int size)
        {
            return new CustomerDetailModel[size];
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
        // Writes in the same order the Parcel constructor reads; reordering one side alone shifts
        // every later field, so swapping email_id and address here would load the address into
        // email_id.
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(mobile_number);
        dest.writeString(email_id);
        dest.writeString(address);
        dest.writeString(state);
        dest.writeString(district);
        dest.writeString(village);
        dest.writeString(post_code);
    }
}
