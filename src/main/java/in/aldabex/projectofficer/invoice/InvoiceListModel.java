/*
 * Holds one page of the invoice list reply: a status flag, a message, the page count, the total
 * count and the invoices on that page. The fragment reads status, list size and pages to decide
 * whether to show rows and how far to page. As a Parcelable it writes its fields in a fixed order,
 * and the Parcel constructor reads them back in that same order, rebuilding the list through
 * InvoiceModel.CREATOR.
 */
package in.aldabex.projectofficer.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InvoiceListModel implements Parcelable {

    private int status;
    private String message;
    private int pages;
    private int total;
    /**
     * The no-arg constructor starts this as an empty list, so a model never given a list returns
     * an empty list rather than null; setList can still store null.
     */
    private ArrayList<InvoiceModel> list;

    public InvoiceListModel() {
        this.list = new ArrayList<>();
    }

    public ArrayList<InvoiceModel> getList() {
        return list;
    }

    public void setList(ArrayList<InvoiceModel> list) {
        this.list = list;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Android uses this creator to rebuild models from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<InvoiceListModel> CREATOR = new Parcelable.Creator<InvoiceListModel>() {
        @Override
        public InvoiceListModel createFromParcel(Parcel parcel) {
            return new InvoiceListModel(parcel);
        }

        @Override
        public InvoiceListModel[] newArray(int i) {
            return new InvoiceListModel[i];
        }
    };

    /**
     * Reads must follow writeToParcel exactly: status, message, pages, total, list; changing the
     * order on one side alone puts values into the wrong fields.
     */
    protected InvoiceListModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.pages = in.readInt();
        this.total = in.readInt();
        // Pairs with writeTypedList and rebuilds each element through InvoiceModel.CREATOR.
        this.list = in.createTypedArrayList(InvoiceModel.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeInt(pages);
        parcel.writeInt(total);
        parcel.writeTypedList(list);
    }

}
