/*
 * Holds one page of an enquiry listing: a status, a message, a page count and a total, the
 * EnquiryModel rows, and four IdValueModel lists named statuses, enquiry_type, tehsil and model.
 * The object is Parcelable: writeToParcel writes status, message, pages and total, then each list
 * in turn with writeTypedList. The Parcel constructor reads the same sequence back when CREATOR is
 * invoked.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public class EnquiryListModel implements Parcelable
{
    //<editor-fold desc="Private Variables">
    private int status, total, pages;
    private String message;
    private ArrayList<EnquiryModel> data = new ArrayList<>();
    /**
     * All four lists start empty, so a freshly created object hands out no null lists, although
     * setters and unparcelling can still install null.
     */
    private ArrayList<IdValueModel> statuses = new ArrayList<>(),
            enquiry_type = new ArrayList<>(),
            tehsil = new ArrayList<>(),
            model = new ArrayList<>();
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public EnquiryListModel()
    {
    }

    @SuppressWarnings("WeakerAccess")
    protected EnquiryListModel(Parcel in)
    {
        status = in.readInt();
        message = in.readString();
        // pages is read before total to match writeToParcel, which differs from the declaration
        // order; swapping these two int reads would exchange the values without any error.
        pages = in.readInt();
        total = in.readInt();
        data = in.createTypedArrayList(EnquiryModel.CREATOR);
        statuses = in.createTypedArrayList(IdValueModel.CREATOR);
        // The four IdValueModel lists use the same CREATOR but keep separate positions, so their
        // order here must match writeToParcel or entries land in the wrong list.
        enquiry_type = in.createTypedArrayList(IdValueModel.CREATOR);
        tehsil = in.createTypedArrayList(IdValueModel.CREATOR);
        model = in.createTypedArrayList(IdValueModel.CREATOR);
    }
    //</editor-fold>

    //<editor-fold desc="Getter">

    public ArrayList<EnquiryModel> getData()
    {
        // Returns the stored list itself rather than a copy.
        return data;
    }

    public ArrayList<IdValueModel> getEnquiry_type()
    {
        return enquiry_type;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<IdValueModel> getModel()
    {
        return model;
    }

    public int getPages()
    {
        return pages;
    }

    public int getStatus()
    {
        return status;
    }

    public ArrayList<IdValueModel> getStatuses()
    {
        return statuses;
    }

    public ArrayList<IdValueModel> getTehsil()
    {
        return tehsil;
    }

    public int getTotal()
    {
        return total;
    }
    //</editor-fold>

    //<editor-fold desc="Setter">

    public void setData(ArrayList<EnquiryModel> data)
    {
        this.data = data;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setModel(ArrayList<IdValueModel> model)
    {
        this.model = model;
    }

    public void setPages(int pages)
    {
        this.pages = pages;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStatuses(ArrayList<IdValueModel> statuses)
    {
        this.statuses = statuses;
    }

    public void setTehsil(ArrayList<IdValueModel> tehsil)
    {
        this.tehsil = tehsil;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">
    public static final Creator<EnquiryListModel> CREATOR = new Creator<EnquiryListModel>()
    {
        @Override
        public EnquiryListModel createFromParcel(Parcel in)
        {
            return new EnquiryListModel(in);
        }

        @Override
        public EnquiryListModel[] newArray(int size)
        {
            return new EnquiryListModel[size];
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
        dest.writeInt(pages);
        dest.writeInt(total);
        // data is the first list written, and each EnquiryModel row is flattened by its own
        // writeToParcel.
        dest.writeTypedList(data);
        dest.writeTypedList(statuses);
        dest.writeTypedList(enquiry_type);
        dest.writeTypedList(tehsil);
        dest.writeTypedList(model);
    }
    //</editor-fold>
}
