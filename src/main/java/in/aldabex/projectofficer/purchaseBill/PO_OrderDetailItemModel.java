/*
 * Holds one ordered part line as eight text fields and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together. Quantities and money values stay as raw strings with no parsing or checks.
 * PurchaseOrderPartsAdapter later skips empty or "null" values when it shows these fields.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

public class PO_OrderDetailItemModel implements Parcelable {
    private String total;
    private String price;
    private String edms_status;
    private String part_number;
    private String cgst;
    private String qty;
    private String po_item_id;
    private String sgst;

    /**
     * No-argument constructor leaves every field null until the setters are called.
     */
    public PO_OrderDetailItemModel() {

    }

    /**
     * Fields are read by position, because a Parcel stores no field names. Swapping two reads here
     * would put, for example, price into total without any error.
     */
    protected PO_OrderDetailItemModel(Parcel in) {
        total = in.readString();
        price = in.readString();
        edms_status = in.readString();
        part_number = in.readString();
        cgst = in.readString();
        qty = in.readString();
        po_item_id = in.readString();
        sgst = in.readString();
    }

    /**
     * Android finds this field by its exact name when it unparcels the class.
     * PurchaseBillDetailModel also passes it directly to createTypedArrayList.
     */
    public static final Creator<PO_OrderDetailItemModel> CREATOR = new Creator<PO_OrderDetailItemModel>() {
        @Override
        public PO_OrderDetailItemModel createFromParcel(Parcel in) {
            return new PO_OrderDetailItemModel(in);
        }




        @Override
        public PO_OrderDetailItemModel[] newArray(int size) {
            return new PO_OrderDetailItemModel[size];
        }
    };

    public String getCgst() {
        return cgst;
    }

    public String getEdms_status() {
        return edms_status;
    }

    public String getPart_number() {
        return part_number;
    }

    public String getPo_item_id() {
        return po_item_id;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getSgst() {
        return sgst;
    }

    public String getTotal() {
        return total;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public void setEdms_status(String edms_status) {
        this.edms_status = edms_status;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public void setPo_item_id(String po_item_id) {
        this.po_item_id = po_item_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        // Zero means the contents include no file descriptors, which holds because only strings
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: total, price, edms_status, part_number,
        // cgst, qty, po_item_id, sgst. A null field is written as null and read back as null.
        dest.writeString(total);
        dest.writeString(price);
        dest.writeString(edms_status);
        dest.writeString(part_number);
        dest.writeString(cgst);
        dest.writeString(qty);
        dest.writeString(po_item_id);
        dest.writeString(sgst);
    }
}
