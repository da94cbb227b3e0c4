/*
 * Bundles a full purchase bill: a PO_ETC_Model, a payment summary, a list of ordered parts, a list
 * of purchase records, an int status and a message, all parcelable as one unit. writeToParcel
 * writes the two nested objects, then the two typed lists, then status and message. The Parcel
 * constructor reads them back in that same order, using each nested class's class loader or
 * CREATOR. The getters return the live lists and objects, so code that changes them changes this
 * model.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PurchaseBillDetailModel implements Parcelable {
    /**
     * These defaults exist only for the no-argument constructor. Unparcelling replaces them with
     * whatever was written, including null if a null was written.
     */
    public PO_ETC_Model sd_detail = new PO_ETC_Model();
    public PO_OrderDetailPaymentModel payment_detail = new PO_OrderDetailPaymentModel();
    private ArrayList<PO_OrderDetailItemModel> order_detail = new ArrayList<>();
    private ArrayList<PO_OrderDetailPurchaseModel> purchase_bills = new ArrayList<>();
    private int status;
    private String message;

    /**
     * Leaves the default empty objects and lists in place, so getters do not return null until a
     * setter stores null.
     */
    public PurchaseBillDetailModel() {

    }

    protected PurchaseBillDetailModel(Parcel in) {
        // The class loader tells readParcelable where to find the nested class. It works only if
        // PO_ETC_Model implements Parcelable, which writeParcelable already requires.
        sd_detail = in.readParcelable(PO_ETC_Model.class.getClassLoader());
        payment_detail = in.readParcelable(PO_OrderDetailPaymentModel.class.getClassLoader());
        // Builds a fresh ArrayList by calling the element CREATOR once per entry, in the order
        // writeTypedList wrote them.
        order_detail = in.createTypedArrayList(PO_OrderDetailItemModel.CREATOR);
        purchase_bills = in.createTypedArrayList(PO_OrderDetailPurchaseModel.CREATOR);
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<PurchaseBillDetailModel> CREATOR = new Creator<PurchaseBillDetailModel>() {
        @Override
        public PurchaseBillDetailModel createFromParcel(Parcel in) {
            return new PurchaseBillDetailModel(in);
        }




        @Override
        public PurchaseBillDetailModel[] newArray(int size) {
            return new PurchaseBillDetailModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, not a copy. An adapter given this list, such as
     * PurchaseOrderPartsAdapter, sees any changes made to it here.
     */
    public ArrayList<PO_OrderDetailItemModel> getOrder_detail() {
        return order_detail;
    }

    public PO_OrderDetailPaymentModel getPayment_detail() {
        return payment_detail;
    }

    public ArrayList<PO_OrderDetailPurchaseModel> getPurchase_bills() {
        return purchase_bills;
    }

    public PO_ETC_Model getSd_detail() {
        return sd_detail;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_detail(ArrayList<PO_OrderDetailItemModel> order_detail) {
        this.order_detail = order_detail;
    }

    public void setPayment_detail(PO_OrderDetailPaymentModel payment_detail) {
        this.payment_detail = payment_detail;
    }

    public void setPurchase_bills(ArrayList<PO_OrderDetailPurchaseModel> purchase_bills) {
        this.purchase_bills = purchase_bills;
    }

    public void setSd_detail(PO_ETC_Model sd_detail) {
        this.sd_detail = sd_detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero; the nested classes write only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on to the nested writes. These six writes must stay in the same
        // order as the six reads in the Parcel constructor.
        dest.writeParcelable(sd_detail, flags);
        dest.writeParcelable(payment_detail, flags);
        dest.writeTypedList(order_detail);
        dest.writeTypedList(purchase_bills);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
