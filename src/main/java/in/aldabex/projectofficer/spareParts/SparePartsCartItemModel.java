/*
 * Describes one line in a cart (item id, image, part number and name, quantity and price, all as
 * strings) and moves it through a Parcel. The order and sell list models write lists of it with
 * writeTypedList and rebuild them with createTypedArrayList through CREATOR, so its six-string
 * layout is embedded in their streams.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

public class SparePartsCartItemModel implements Parcelable {

    /**
     * qty and price are strings, so a quantity such as "2" and a price such as "150.00" stay as
     * text here; any line total must be computed after parsing them.
     */
    private String cart_item_id, image, part_number, part_name, qty, price;


    public SparePartsCartItemModel() {

    }

    /**
     * Reads the six strings in the writeToParcel order. A null field survives the round trip
     * because Parcel string writes record null.
     */
    protected SparePartsCartItemModel(Parcel in) {
        cart_item_id = in.readString();
        image = in.readString();
        part_number = in.readString();
        part_name = in.readString();
        qty = in.readString();
        price = in.readString();
    }

    public static final Creator<SparePartsCartItemModel> CREATOR = new Creator<SparePartsCartItemModel>() {
        @Override
        public SparePartsCartItemModel createFromParcel(Parcel in) {
            return new SparePartsCartItemModel(in);
        }

        @Override
        public SparePartsCartItemModel[] newArray(int size) {
            return new SparePartsCartItemModel[size];
        }
    };

    public String getCart_item_id() {
        return cart_item_id;
    }

    public String getImage() {
        return image;
    }

    public String getPart_name() {
        return part_name;
    }

    public String getPart_number() {
        return part_number;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(cart_item_id);
        dest.writeString(image);
        dest.writeString(part_number);
        dest.writeString(part_name);
        dest.writeString(qty);
        dest.writeString(price);
    }

}
