/*
 * Holds one page of a purchase order list response: the orders, a list of IdValueStatusModel
 * entries, and int status, pages and total counters plus a message, all parcelable together.
 * writeToParcel writes the two typed lists first, then the three ints, then the message. The
 * Parcel constructor reads them back in the same order, so the two lists must change together. The
 * getters return the stored lists directly.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueStatusModel;

import java.util.ArrayList;

public class PurchaseOrderListModel implements Parcelable {
    /**
     * Starts empty so a freshly built instance returns an empty list rather than null.
     */
    private ArrayList<PO_OrderItemModel> po_orders = new ArrayList<>();
    private ArrayList<IdValueStatusModel> statuses = new ArrayList<>();
    private int status;
    private int pages;
    private int total;
    private String message;

    /**
     * Keeps the empty default lists; the int counters start at 0 and the message at null.
     */
    public PurchaseOrderListModel() {
    }

    protected PurchaseOrderListModel(Parcel in) {
        // Rebuilt element by element with PO_OrderItemModel.CREATOR, in write order.
        po_orders = in.createTypedArrayList(PO_OrderItemModel.CREATOR);
        // IdValueStatusModel must expose a public CREATOR for this call to compile.
        statuses = in.createTypedArrayList(IdValueStatusModel.CREATOR);
        // The three ints are read in the order status, pages, total; swapping any two would
        // silently exchange their values.
        status = in.readInt();
        pages = in.readInt();
        total = in.readInt();
        message = in.readString();
    }

    public static final Creator<PurchaseOrderListModel> CREATOR = new Creator<PurchaseOrderListModel>() {
        @Override
        public PurchaseOrderListModel createFromParcel(Parcel in) {
            return new PurchaseOrderListModel(in);
        }




        @Override
        public PurchaseOrderListModel[] newArray(int size) {
            return new PurchaseOrderListModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this model.
     */
    public ArrayList<PO_OrderItemModel> getPo_orders() {
        return po_orders;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<IdValueStatusModel> getStatuses() {
        return statuses;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPo_orders(ArrayList<PO_OrderItemModel> po_orders) {
        this.po_orders = po_orders;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatuses(ArrayList<IdValueStatusModel> statuses) {
        this.statuses = statuses;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // Zero, because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor: po_orders, statuses, status, pages, total, message.
        dest.writeTypedList(po_orders);
        dest.writeTypedList(statuses);
        dest.writeInt(status);
        dest.writeInt(pages);
        dest.writeInt(total);
        dest.writeString(message);
    }
}
