/*
 * Stores one purchase record, with fourteen string fields for ids, dates, status, part, quantity
 * and amounts, and makes it parcelable. Every value is text. Dates such as created_at and mrn_date
 * are never parsed, and the amount fields are never added up here. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because a Parcel is read back purely by
 * position. PurchaseBillDetailModel holds a list of these and rebuilds it through CREATOR with
 * createTypedArrayList.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds three separate amount fields (sgst_amount, cgst_amount, igst_amount). This class never
 * combines them.
 */
public class PO_OrderDetailPurchaseModel implements Parcelable {
    private String pickup_address;
    private String po_id;
    private String sale_bill_id;
    private String supplied_by;
    private String mrn_date;
    private String part_number;
    private String qty;
    private String sgst_amount;
    private String mrn_status;
    private String purchase_bill_id;
    private String unit_price;
    private String igst_amount;
    private String cgst_amount;
    private String created_at;

    /**
     * Leaves all fourteen fields null; callers fill them through the setters.
     */
    public PO_OrderDetailPurchaseModel() {

    }

    /**
     * The read order is pickup_address, po_id, sale_bill_id, supplied_by, mrn_date, part_number,
     * qty, sgst_amount, mrn_status, purchase_bill_id, unit_price, igst_amount, cgst_amount,
     * created_at. It must match writeToParcel line for line, or every later field is misread.
     */
    protected PO_OrderDetailPurchaseModel(Parcel in) {
        pickup_address = in.readString();
        po_id = in.readString();
        sale_bill_id = in.readString();
        supplied_by = in.readString();
        mrn_date = in.readString();
        part_number = in.readString();
        qty = in.readString();
        sgst_amount = in.readString();
        mrn_status = in.readString();
        purchase_bill_id = in.readString();
        unit_price = in.readString();
        igst_amount = in.readString();
        cgst_amount = in.readString();
        created_at = in.readString();
    }

    /**
     * createTypedArrayList in PurchaseBillDetailModel calls createFromParcel once for each list
     * element.
     */
    public static final Creator<PO_OrderDetailPurchaseModel> CREATOR = new Creator<PO_OrderDetailPurchaseModel>() {
        @Override
        public PO_OrderDetailPurchaseModel createFromParcel(Parcel in) {
            return new PO_OrderDetailPurchaseModel(in);
        }




        @Override
        public PO_OrderDetailPurchaseModel[] newArray(int size) {
            return new PO_OrderDetailPurchaseModel[size];
        }
    };

    public String getCgst_amount() {
        return cgst_amount;
    }

    /**
     * Returns the text exactly as stored, with no date conversion.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getIgst_amount() {
        return igst_amount;
    }

    public String getMrn_date() {
        return mrn_date;
    }

    public String getMrn_status() {
        return mrn_status;
    }

    public String getPart_number() {
        return part_number;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public String getPo_id() {
        return po_id;
    }

    public String getPurchase_bill_id() {
        return purchase_bill_id;
    }

    public String getQty() {
        return qty;
    }

    public String getSale_bill_id() {
        return sale_bill_id;
    }

    public String getSgst_amount() {
        return sgst_amount;
    }

    public String getSupplied_by() {
        return supplied_by;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setCgst_amount(String cgst_amount) {
        this.cgst_amount = cgst_amount;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIgst_amount(String igst_amount) {
        this.igst_amount = igst_amount;
    }

    public void setMrn_date(String mrn_date) {
        this.mrn_date = mrn_date;
    }

    public void setMrn_status(String mrn_status) {
        this.mrn_status = mrn_status;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

    public void setPurchase_bill_id(String purchase_bill_id) {
        this.purchase_bill_id = purchase_bill_id;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSale_bill_id(String sale_bill_id) {
        this.sale_bill_id = sale_bill_id;
    }

    public void setSgst_amount(String sgst_amount) {
        this.sgst_amount = sgst_amount;
    }

    public void setSupplied_by(String supplied_by) {
        this.supplied_by = supplied_by;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor. A null field is written as null
        // and restored as null.
        dest.writeString(pickup_address);
        dest.writeString(po_id);
        dest.writeString(sale_bill_id);
        dest.writeString(supplied_by);
        dest.writeString(mrn_date);
        dest.writeString(part_number);
        dest.writeString(qty);
        dest.writeString(sgst_amount);
        dest.writeString(mrn_status);
        dest.writeString(purchase_bill_id);
        dest.writeString(unit_price);
        dest.writeString(igst_amount);
        dest.writeString(cgst_amount);
        dest.writeString(created_at);
    }
}
