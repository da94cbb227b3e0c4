/*
 * Holds a cart's price breakdown (an id, an item count and five amounts kept as strings) and
 * carries it across Android component boundaries as a Parcelable. The Parcel constructor and
 * writeToParcel must visit the fields in the same order. CREATOR is how the framework and the
 * enclosing list models rebuild an instance from a Parcel.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

public class SparePartCartModel implements Parcelable {

    /**
     * Amounts stay as the strings they are set with; nothing here parses or sums them, so callers
     * must convert them before doing any arithmetic.
     */
    private String cart_id,sub_total,cgst,sgst,igst,total;
    private int count;


    public SparePartCartModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: cart_id, count, then sub_total, cgst, sgst,
     * igst, total. count sits second in the stream even though it is declared last, and swapping
     * any two reads would shift every later value.
     */
    protected SparePartCartModel(Parcel in) {
        cart_id = in.readString();
        count = in.readInt();
        sub_total = in.readString();
        cgst = in.readString();
        sgst = in.readString();
        igst = in.readString();
        total = in.readString();
    }

    public static final Creator<SparePartCartModel> CREATOR = new Creator<SparePartCartModel>() {
        @Override
        public SparePartCartModel createFromParcel(Parcel in) {
            return new SparePartCartModel(in);
        }

        @Override
        public SparePartCartModel[] newArray(int size) {
            return new SparePartCartModel[size];
        }
    };

    public String getCart_id() {
        return cart_id;
    }

    public String getCgst() {
        return cgst;
    }

    public int getCount() {
        return count;
    }

    public String getIgst() {
        return igst;
    }

    public String getSgst() {
        return sgst;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getTotal() {
        return total;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(cart_id);
        dest.writeInt(count);
        dest.writeString(sub_total);
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(igst);
        dest.writeString(total);
    }
}
