/*
 * Represents one purchase order in a list: six string fields plus an int count of items,
 * parcelable so the list can be passed between screens. PurchaseOrderListModel holds a list of
 * these and rebuilds it through CREATOR. The int field is written and read last in both
 * directions, so this class and its Parcel constructor must agree on the position of the int as
 * well as the order of the strings.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

public class PO_OrderItemModel implements Parcelable {
    private String po_id;
    private String po_id_str;
    private String edms_po_id;
    private String order_total;
    private String created_at;
    private String status;
    /**
     * Unlike the string fields, this defaults to 0 rather than null, so an unset count cannot be
     * told apart from zero items.
     */
    private int items;


    public PO_OrderItemModel() {
    }

    /**
     * Strings come first, in write order, and the int comes last. Reading the int at any other
     * position would decode string data as a number.
     */
    protected PO_OrderItemModel(Parcel in) {
        po_id = in.readString();
        po_id_str = in.readString();
        edms_po_id = in.readString();
        order_total = in.readString();
        created_at = in.readString();
        status = in.readString();
        // readInt matches writeInt in writeToParcel; mixing readString and writeInt for this slot
        // would corrupt the data.
        items = in.readInt();
    }

    public static final Creator<PO_OrderItemModel> CREATOR = new Creator<PO_OrderItemModel>() {
        @Override
        public PO_OrderItemModel createFromParcel(Parcel in) {
            return new PO_OrderItemModel(in);
        }




        @Override
        public PO_OrderItemModel[] newArray(int size) {
            return new PO_OrderItemModel[size];
        }
    };

    /**
     * Returns the stored text unchanged; no date parsing happens here.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getEdms_po_id() {
        return edms_po_id;
    }

    public int getItems() {
        return items;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getPo_id() {
        return po_id;
    }

    public String getPo_id_str() {
        return po_id_str;
    }

    public String getStatus() {
        return status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEdms_po_id(String edms_po_id) {
        this.edms_po_id = edms_po_id;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

    public void setPo_id_str(String po_id_str) {
        this.po_id_str = po_id_str;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: po_id, po_id_str, edms_po_id,
        // order_total, created_at, status, then items.
        dest.writeString(po_id);
        dest.writeString(po_id_str);
        dest.writeString(edms_po_id);
        dest.writeString(order_total);
        dest.writeString(created_at);
        dest.writeString(status);
        dest.writeInt(items);
    }
}
