/*
 * Bundles a cart's line items, delivery address and price breakdown with a status, message,
 * currency code and symbol, and cart id, and carries them through a Parcel as one unit.
 * writeToParcel and the Parcel constructor share a fixed field order. The item list goes through
 * SparePartsCartItemModel.CREATOR, and the two nested objects go through writeParcelable and
 * readParcelable, so each nested class's own field order must also stay in step. Getters return
 * the stored list and nested objects themselves, so changes made through them are seen by this
 * model.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SparePartOrderListModel implements Parcelable {

    /**
     * The list starts empty and the two nested objects start as blank instances, so a model built
     * with the no-arg constructor returns non-null values from these getters until a setter or a
     * parcel read replaces them.
     */
    private ArrayList<SparePartsCartItemModel> cart_items =new ArrayList<>();
    public SparePartDeliveryAddressModel address =new SparePartDeliveryAddressModel();
    public SparePartCartModel price_detail =new SparePartCartModel();
    private int status;
    private String message,currency_code,currency_symbol,cart_id;

    public SparePartOrderListModel() {

    }

    protected SparePartOrderListModel(Parcel in) {
        cart_items = in.createTypedArrayList(SparePartsCartItemModel.CREATOR);
        // readParcelable uses this class loader to find the concrete class whose name
        // writeParcelable stored. If null was written, null comes back here and replaces the
        // default instance.
        address = in.readParcelable(SparePartDeliveryAddressModel.class.getClassLoader());
        price_detail = in.readParcelable(SparePartCartModel.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
        currency_code = in.readString();
        currency_symbol = in.readString();
        cart_id = in.readString();
    }

    public static final Creator<SparePartOrderListModel> CREATOR = new Creator<SparePartOrderListModel>() {
        @Override
        public SparePartOrderListModel createFromParcel(Parcel in) {
            return new SparePartOrderListModel(in);
        }

        @Override
        public SparePartOrderListModel[] newArray(int size) {
            return new SparePartOrderListModel[size];
        }
    };

    public SparePartDeliveryAddressModel getAddress() {
        return address;
    }

    public String getCart_id() {
        return cart_id;
    }

    public ArrayList<SparePartsCartItemModel> getCart_items() {
        return cart_items;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getMessage() {
        return message;
    }

    public SparePartCartModel getPrice_detail() {
        return price_detail;
    }

    public int getStatus() {
        return status;
    }

    public void setAddress(SparePartDeliveryAddressModel address) {
        this.address = address;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setCart_items(ArrayList<SparePartsCartItemModel> cart_items) {
        this.cart_items = cart_items;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrice_detail(SparePartCartModel price_detail) {
        this.price_detail = price_detail;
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
        dest.writeParcelable(address, flags);
        dest.writeParcelable(price_detail, flags);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(currency_code);
        dest.writeString(currency_symbol);
        dest.writeString(cart_id);
    }
}
