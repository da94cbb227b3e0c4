/*
 * Carries a list of cart items and one price breakdown, with a status and a message. It is
 * flattened to a Parcel in the order items, cart_detail, status, message and rebuilt in that same
 * order. Its layout matches SparePartOrderListModel without the address, currency and cart id
 * fields.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SparePartSellListModel implements Parcelable {

    private ArrayList<SparePartsCartItemModel> cart_items =new ArrayList<>();
    public SparePartCartModel cart_detail =new SparePartCartModel();
    private int status;
    private String message;

    public SparePartSellListModel() {

    }

    protected SparePartSellListModel(Parcel in) {
        // createTypedArrayList builds each element through SparePartsCartItemModel.CREATOR, so
        // this read relies on writeTypedList having written the same element type. A list written
        // as null reads back as null.
        cart_items = in.createTypedArrayList(SparePartsCartItemModel.CREATOR);
        cart_detail = in.readParcelable(SparePartCartModel.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<SparePartSellListModel> CREATOR = new Creator<SparePartSellListModel>() {
        @Override
        public SparePartSellListModel createFromParcel(Parcel in) {
            return new SparePartSellListModel(in);
        }

        @Override
        public SparePartSellListModel[] newArray(int size) {
            return new SparePartSellListModel[size];
        }
    };

    public SparePartCartModel getCart_detail() {
        return cart_detail;
    }

    public ArrayList<SparePartsCartItemModel> getCart_items() {
        return cart_items;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Replaces the stored instance, so an object fetched earlier through getCart_detail no longer
     * affects this model.
     */
    public void setCart_detail(SparePartCartModel cart_detail) {
        this.cart_detail = cart_detail;
    }

    public void setCart_items(ArrayList<SparePartsCartItemModel> cart_items) {
        this.cart_items = cart_items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cart_items);
        dest.writeParcelable(cart_detail, flags);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
