/*
 * Represents one cart line: identifiers, an image string, a part number and name, a quantity and a
 * price, all kept as strings. It is Parcelable so lists of it can travel inside the cart and
 * job-card models. The seven strings are written and read in one fixed order, and a mismatch
 * between the two methods would shift every later field.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

public class JobCardCartItemModel implements Parcelable {
    /**
     * Factory through which createTypedArrayList in the cart and job-card models rebuilds each
     * element. It only forwards to the Parcel constructor.
     */
    public static final Creator<JobCardCartItemModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new JobCardCartItemModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new JobCardCartItemModel[size];
        }
    };
    /**
     * Quantity and price are kept as text, so no parsing or arithmetic happens here. Callers must
     * convert them before computing anything, and any of the seven fields may be null.
     */
    private String cart_item_id, po_item_id, image, part_number, part_name, qty, price;

    public JobCardCartItemModel() {

    }

    /**
     * Reads the seven strings in the same order writeToParcel emits them, cart_item_id first and
     * price last.
     */
    protected JobCardCartItemModel(Parcel in) {
        cart_item_id = in.readString();
        po_item_id = in.readString();
        image = in.readString();
        part_number = in.readString();
        part_name = in.readString();
        qty = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cart_item_id);
        dest.writeString(po_item_id);
        dest.writeString(image);
        dest.writeString(part_number);
        dest.writeString(part_name);
        dest.writeString(qty);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public String getPo_item_id() {
        return po_item_id;
    }

    public void setPo_item_id(String po_item_id) {
        this.po_item_id = po_item_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
