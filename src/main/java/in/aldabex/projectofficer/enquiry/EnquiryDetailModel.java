/*
 * Carries the detail of a single enquiry: an integer status, a message and several strings, nested
 * customer and product objects, a list of IdValueModel statuses, a list of FollowupModel
 * follow-ups, an is_editable int and a follow-up end date. It is Parcelable so the whole object
 * graph can pass between Android components. writeToParcel writes the int and strings first, then
 * the nested objects with writeParcelable, then the lists with writeTypedList, then the two
 * trailing fields. The Parcel constructor, reached through CREATOR, rebuilds them in that same
 * order.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public class EnquiryDetailModel implements Parcelable
{
    //<editor-fold desc="Private Variables">
    private int status;

    private String message, dealer_comments, enquiry_status, enquiry_status_str;

    private String created_by, assigned_to;

    private CustomerDetailModel customer;

    private ProductDetailModel product;

    /**
     * Unlike the list models in this package, these lists start null, so getStatuses and
     * getFollowUp return null until a setter or unparcelling fills them.
     */
    private ArrayList<IdValueModel> statuses;
    private ArrayList<FollowupModel> follow_up;

    /**
     * Kept as an int and moved with writeInt and readInt, so any integer value round-trips
     * unchanged.
     */
    private int is_editable;
    private String followup_end_date;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public EnquiryDetailModel()
    {
    }

    @SuppressWarnings("WeakerAccess")
    protected EnquiryDetailModel(Parcel in)
    {
        // Read order mirrors writeToParcel exactly. It is status, then message, dealer_comments,
        // enquiry_status, enquiry_status_str, created_by and assigned_to, then customer, product,
        // statuses, follow_up, is_editable and followup_end_date. All six strings sit next to each
        // other, so a misplaced read shifts values
        // into the wrong fields without failing.
        status = in.readInt();
        message = in.readString();
        dealer_comments = in.readString();
        enquiry_status = in.readString();
        enquiry_status_str = in.readString();
        created_by = in.readString();
        assigned_to = in.readString();
        // readParcelable needs a class loader to resolve the nested class named in the parcel, and
        // this model's own loader can find CustomerDetailModel. A customer that was null when
        // written comes back as null.
        customer = in.readParcelable(CustomerDetailModel.class.getClassLoader());
        product = in.readParcelable(ProductDetailModel.class.getClassLoader());
        // Each list is rebuilt through its element type's CREATOR, and a list that was null when
        // written comes back null rather than empty.
        statuses = in.createTypedArrayList(IdValueModel.CREATOR);
        follow_up = in.createTypedArrayList(FollowupModel.CREATOR);
        is_editable = in.readInt();
        followup_end_date = in.readString();
    }
    //</editor-fold>

    //<editor-fold desc="Getter">

    public String getAssigned_to()
    {
        return assigned_to;
    }

    public String getCreated_by()
    {
        return created_by;
    }

    public CustomerDetailModel getCustomer()
    {
        return customer;
    }

    public String getDealer_comments()
    {
        return dealer_comments;
    }

    public String getEnquiry_status()
    {
        return enquiry_status;
    }

    public String getEnquiry_status_str()
    {
        return enquiry_status_str;
    }

    /**
     * Returns the live list, so callers that add or remove follow-ups change this object directly.
     */
    public ArrayList<FollowupModel> getFollowUp()
    {
        return follow_up;
    }

    public String getFollowup_end_date()
    {
        return followup_end_date;
    }

    public int getIs_editable()
    {
        return is_editable;
    }

    public String getMessage()
    {
        return message;
    }

    public ProductDetailModel getProduct()
    {
        return product;
    }

    public int getStatus()
    {
        return status;
    }

    public ArrayList<IdValueModel> getStatuses()
    {
        return statuses;
    }
    //</editor-fold>

    //<editor-fold desc="Setter">

    public void setAssigned_to(String assigned_to)
    {
        this.assigned_to = assigned_to;
    }

    public void setCreated_by(String created_by)
    {
        this.created_by = created_by;
    }

    public void setCustomer(CustomerDetailModel customer)
    {
        this.customer = customer;
    }

    public void setDealer_comments(String dealer_comments)
    {
        this.dealer_comments = dealer_comments;
    }

    public void setEnquiry_status(String enquiry_status)
    {
        this.enquiry_status = enquiry_status;
    }

    public void setEnquiry_status_str(String enquiry_status_str)
    {
        this.enquiry_status_str = enquiry_status_str;
    }

    public void setFollowUp(ArrayList<FollowupModel> follow_up)
    {
        this.follow_up = follow_up;
    }

    public void setFollowup_end_date(String followup_end_date)
    {
        this.followup_end_date = followup_end_date;
    }

    public void setIs_editable(int is_editable)
    {
        this.is_editable = is_editable;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setProduct(ProductDetailModel product)
    {
        this.product = product;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStatuses(ArrayList<IdValueModel> statuses)
    {
        this.statuses = statuses;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">
    public static final Creator<EnquiryDetailModel> CREATOR = new Creator<EnquiryDetailModel>()
    {
        @Override
        public EnquiryDetailModel createFromParcel(Parcel in)
        {
            return new EnquiryDetailModel(in);
        }

        @Override
        public EnquiryDetailModel[] newArray(int size)
        {
            return new EnquiryDetailModel[size];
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
        dest.writeString(dealer_comments);
        dest.writeString(enquiry_status);
        dest.writeString(enquiry_status_str);
        dest.writeString(created_by);
        dest.writeString(assigned_to);
        // The flags given to this method are passed on to the nested objects. writeParcelable also
        // records the class name that readParcelable later uses to pick the right CREATOR.
        dest.writeParcelable(customer, flags);
        dest.writeParcelable(product, flags);
        dest.writeTypedList(statuses);
        dest.writeTypedList(follow_up);
        // is_editable and followup_end_date come after both lists, so any field added in this
        // stretch must be read at the same position in the constructor.
        dest.writeInt(is_editable);
        dest.writeString(followup_end_date);
    }
    //</editor-fold>
}
