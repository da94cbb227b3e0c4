/*
 * Holds the product part of an enquiry detail as five strings: category, name, comments, creation
 * time and expected purchasing date. EnquiryDetailModel embeds it and writes it with
 * writeParcelable, so this class's writeToParcel and Parcel constructor run nested inside the
 * detail's parcel. The two must agree with each other on field order.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDetailModel implements Parcelable
{
    //<editor-fold desc="Private Variables">
    private String product_category, product_name, comments, created_at, expected_purchasing_date;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public ProductDetailModel()
    {
    }

    /**
     * Reads product_category, product_name, comments, created_at and expected_purchasing_date in
     * the order writeToParcel wrote them. All five are strings, so a reordering would not fail: it
     * would just put text in the wrong field.
     */
    @SuppressWarnings("WeakerAccess")
    protected ProductDetailModel(Parcel in)
    {
        product_category = in.readString();
        product_name = in.readString();
        comments = in.readString();
        created_at = in.readString();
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

    public String getExpected_purchasing_date()
    {
        return expected_purchasing_date;
    }

    public String getProduct_category()
    {
        return product_category;
    }

    public String getProduct_name()
    {
        return product_name;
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

    public void setExpected_purchasing_date(String expected_purchasing_date)
    {
        this.expected_purchasing_date = expected_purchasing_date;
    }

    public void setProduct_category(String product_category)
    {
        this.product_category = product_category;
    }

    public void setProduct_name(String product_name)
    {
        this.product_name = product_name;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">

    public static final Creator<ProductDetailModel> CREATOR = new Creator<ProductDetailModel>()
    {
        @Override
        public ProductDetailModel createFromParcel(Parcel in)
        {
            // Reached through readParcelable in EnquiryDetailModel, which finds this CREATOR from
            // the class name recorded in the parcel.
            return new ProductDetailModel(in);
        }

        @Override
        public ProductDetailModel[] newArray(int size)
        {
            return new ProductDetailModel[size];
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
        // Every field may be null and comes back as null.
        dest.writeString(product_category);
        dest.writeString(product_name);
        dest.writeString(comments);
        dest.writeString(created_at);
        dest.writeString(expected_purchasing_date);
    }
    //</editor-fold>

}
