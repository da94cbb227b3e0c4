/*
 * Represents one row of the enquiry list as fourteen strings covering ids, product, customer,
 * status, creator details and dates, all kept as text. It is Parcelable: writeToParcel writes
 * every field with writeString, and the Parcel constructor reads them back in that same sequence.
 * EnquiryListModel rebuilds its data list through this class's CREATOR. Because every field is a
 * string, a misordered read has no type mismatch to reveal it.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

public class EnquiryModel implements Parcelable
{
    //<editor-fold desc="Private Variables">

    private String created_at, comments, product_name, id, id_str;
    /**
     * The field declarations do not follow the parcel order; the sequence that counts is the one
     * in writeToParcel, which starts with id and id_str.
     */
    private String enquiry_status_str, enquiry_status, enquiry_label, mobile_number, created_name, created_mobile;
    private String expected_purchasing_date, customer_name, village;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public EnquiryModel()
    {
    }

    @SuppressWarnings("WeakerAccess")
    protected EnquiryModel(Parcel in)
    {
        // The order runs id, id_str, product_name, comments, created_at, then customer_name,
        // mobile_number, village, then enquiry_label, enquiry_status, enquiry_status_str,
        // created_name, created_mobile and expected_purchasing_date, and it must stay identical to
        // writeToParcel.
        id = in.readString();
        id_str = in.readString();
        product_name = in.readString();
        comments = in.readString();
        created_at = in.readString();
        customer_name = in.readString();
        mobile_number = in.readString();
        village = in.readString();
        // A null value in any field round-trips as null, since writeString and readString both
        // carry null.
        enquiry_label = in.readString();
        enquiry_status = in.readString();
        enquiry_status_str = in.readString();
        created_name = in.readString();
        created_mobile = in.readString();
        // A field added later must also be written last in writeToParcel; otherwise
        // expected_purchasing_date and the new field would trade values.
        expected_purchasing_date = in.readString();
    }
    //</editor-fold>

    //<editor-fold desc="Getter">

    public String getComments()
    {
        return comments;
    }

    public String getCreated_at()
    {
        return created_at;
    }

    public String getCreated_mobile()
    {
        return created_mobile;
    }

    public String getCreated_name()
    {
        return created_name;
    }

    public String getCustomer_name()
    {
        return customer_name;
    }

    public String getEnquiry_label()
    {
        return enquiry_label;
    }

    public String getEnquiry_status()
    {
        return enquiry_status;
    }

    public String getEnquiry_status_str()
    {
        return enquiry_status_str;
    }

    public String getExpected_purchasing_date()
    {
        // The date stays exactly the string that was set or unparcelled, with no parsing or
        // checking here.
        return expected_purchasing_date;
    }

    public String getId()
    {
        return id;
    }

    public String getId_str()
    {
        return id_str;
    }

    public String getMobile_number()
    {
        return mobile_number;
    }

    public String getProduct_name()
    {
        return product_name;
    }

    public String getVillage()
    {
        return village;
    }
    //</editor-fold>

    //<editor-fold desc="Setter">

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setCreated_at(String created_at)
    {
        this.created_at = created_at;
    }

    public void setCreated_mobile(String created_mobile)
    {
        this.created_mobile = created_mobile;
    }

    public void setCreated_name(String created_name)
    {
        this.created_name = created_name;
    }

    public void setCustomer_name(String customer_name)
    {
        this.customer_name = customer_name;
    }

    public void setEnquiry_label(String enquiry_label)
    {
        this.enquiry_label = enquiry_label;
    }

    public void setEnquiry_status(String enquiry_status)
    {
        this.enquiry_status = enquiry_status;
    }

    public void setEnquiry_status_str(String enquiry_status_str)
    {
        this.enquiry_status_str = enquiry_status_str;
    }

    public void setExpected_purchasing_date(String expected_purchasing_date)
    {
        this.expected_purchasing_date = expected_purchasing_date;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setId_str(String id_str)
    {
        this.id_str = id_str;
    }

    public void setMobile_number(String mobile_number)
    {
        this.mobile_number = mobile_number;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }

    public void setVillage(String village)
    {
        this.village = village;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">
    public static final Creator<EnquiryModel> CREATOR = new Creator<EnquiryModel>()
    {
        @Override
        public EnquiryModel createFromParcel(Parcel in)
        {
            // Called once per element when a typed list of these rows is read from a parcel.
            return new EnquiryModel(in);
        }

        @Override
        public EnquiryModel[] newArray(int size)
        {
            return new EnquiryModel[size];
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
        // There are fourteen writeString calls, one per field; leaving one out would shift every
        // later read by one position.
        dest.writeString(id);
        dest.writeString(id_str);
        dest.writeString(product_name);
        dest.writeString(comments);
        dest.writeString(created_at);
        dest.writeString(customer_name);
        dest.writeString(mobile_number);
        dest.writeString(village);
        dest.writeString(enquiry_label);
        dest.writeString(enquiry_status);
        dest.writeString(enquiry_status_str);
        dest.writeString(created_name);
        dest.writeString(created_mobile);
        dest.writeString(expected_purchasing_date);
    }
    //</editor-fold>
}
