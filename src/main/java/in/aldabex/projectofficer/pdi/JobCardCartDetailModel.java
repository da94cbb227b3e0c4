/*
 * Holds a cart snapshot, made of its item list, a nested price breakdown, an id, and a currency
 * code and symbol, and flattens it into an Android Parcel so it can pass between components.
 * writeToParcel emits the items as a typed list, then the price detail as a nested Parcelable,
 * then the three strings. The Parcel constructor reads them back in exactly that order, so a new
 * field must go at the same position in both.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobCardCartDetailModel implements Parcelable {
    /**
     * Starts as an empty list, so a freshly built instance returns a non-null list. After
     * unparcelling, it is whatever createTypedArrayList produced, which is null if a null list was
     * written.
     */
    private ArrayList<JobCardCartItemModel> cart_items = new ArrayList<>();

    /**
     * Factory used by readParcelable and createTypedArrayList. createFromParcel hands the Parcel
     * to the protected constructor, and newArray only allocates a typed array of the given size
     * whose slots are null.
     */
    public static final Creator<JobCardCartDetailModel> CREATOR=new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new JobCardCartDetailModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new JobCardCartDetailModel[size];
        }
    };

    public JobCardCartDetailModel() {
    }

    private JobCard_CartPriceDetailModel price_detail = new JobCard_CartPriceDetailModel();
    private String cart_id, currency_code, currency_symbol;

    protected JobCardCartDetailModel(Parcel in) {
        cart_items = in.createTypedArrayList(JobCardCartItemModel.CREATOR);
        // The nested price model is read with its own class loader so the Parcel can resolve its
        // CREATOR. A null price_detail written by writeToParcel comes back as null, not as an
        // empty model.
        price_detail = in.readParcelable(JobCard_CartPriceDetailModel.class.getClassLoader());
        cart_id = in.readString();
        currency_code = in.readString();
        currency_symbol = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cart_items);
        dest.writeParcelable(price_detail, flags);
        dest.writeString(cart_id);
        dest.writeString(currency_code);
        dest.writeString(currency_symbol);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<JobCardCartItemModel> getCart_items() {
        return cart_items;
    }

    public void setCart_items(ArrayList<JobCardCartItemModel> cart_items) {
        this.cart_items = cart_items;
    }

    public JobCard_CartPriceDetailModel getPrice_detail() {
        return price_detail;
    }

    public void setPrice_detail(JobCard_CartPriceDetailModel price_detail) {
        this.price_detail = price_detail;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }
}
