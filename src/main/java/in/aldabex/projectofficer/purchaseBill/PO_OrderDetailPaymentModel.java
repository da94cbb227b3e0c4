/*
 * Carries the payment summary of one order as five strings and makes it parcelable. writeToParcel
 * and the Parcel constructor handle the fields in the same fixed order. PurchaseBillDetailModel
 * nests one instance and writes it with writeParcelable.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.os.Parcel;
import android.os.Parcelable;

public class PO_OrderDetailPaymentModel implements Parcelable {
    private String sub_total;
    private String payment_mode;
    private String cgst;
    private String sgst;
    private String grand_total;

    /**
     * Fields stay null until set; PurchaseBillDetailModel creates an empty instance as its default
     * value.
     */
    public PO_OrderDetailPaymentModel() {

    }

    /**
     * Reads in write order: sub_total, payment_mode, cgst, sgst, grand_total. Adding a field means
     * adding it at the same position in both lists.
     */
    protected PO_OrderDetailPaymentModel(Parcel in) {
        sub_total = in.readString();
        payment_mode = in.readString();
        cgst = in.readString();
        sgst = in.readString();
        grand_total = in.readString();
    }

    public static final Creator<PO_OrderDetailPaymentModel> CREATOR = new Creator<PO_OrderDetailPaymentModel>() {
        @Override
        public PO_OrderDetailPaymentModel createFromParcel(Parcel in) {
            return new PO_OrderDetailPaymentModel(in);
        }




        @Override
        public PO_OrderDetailPaymentModel[] newArray(int size) {
            return new PO_OrderDetailPaymentModel[size];
        }
    };

    public String getCgst() {
        return cgst;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getSgst() {
        return sgst;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    @Override
    public int describeContents() {
        // Only strings are written, so no file-descriptor flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor exactly, or the fields shift by one slot when read
        // back.
        dest.writeString(sub_total);
        dest.writeString(payment_mode);
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(grand_total);
    }
}
