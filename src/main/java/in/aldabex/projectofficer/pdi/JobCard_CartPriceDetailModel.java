/*
 * Carries a cart's price breakdown as six string amounts: a sub-total, three tax figures, a grand
 * total and a total. It parcels them so the breakdown can ride inside the cart detail model.
 * Values are stored and copied verbatim; nothing here adds the taxes to the sub-total or checks
 * that the totals agree.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

public class JobCard_CartPriceDetailModel implements Parcelable {
    public static final Creator<JobCard_CartPriceDetailModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new JobCard_CartPriceDetailModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new JobCard_CartPriceDetailModel[size];
        }
    };
    /**
     * Every amount is a string that starts as null, so a newly constructed breakdown parcels six
     * null strings.
     */
    private String sub_total, cgst, igst, sgst, grand_total, total;

    public JobCard_CartPriceDetailModel() {
    }

    /**
     * Read order must mirror writeToParcel: sub_total, cgst, igst, sgst, grand_total, total. This
     * order puts igst before sgst, unlike the part item model, so copying parcel code between the
     * two needs care.
     */
    protected JobCard_CartPriceDetailModel(Parcel in) {
        sub_total = in.readString();
        cgst = in.readString();
        igst = in.readString();
        sgst = in.readString();
        grand_total = in.readString();
        total = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sub_total);
        dest.writeString(cgst);
        dest.writeString(igst);
        dest.writeString(sgst);
        dest.writeString(grand_total);
        dest.writeString(total);
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
