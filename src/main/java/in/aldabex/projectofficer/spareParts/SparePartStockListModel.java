/*
 * Holds one page of a stock listing: the parts, the category list, a cart price breakdown, a
 * status and message, and the page count and total as ints. Both lists and the nested cart object
 * are written before the scalars, and the Parcel constructor reads them back in that exact order.
 * Any new field must be added at the same position in both methods.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SparePartStockListModel implements Parcelable {

    private ArrayList<SparePartsListModel> parts =new ArrayList<>();
    private ArrayList<SparePartCategoryModel> categories =new ArrayList<>();
    public SparePartCartModel cart_detail =new SparePartCartModel();
    /**
     * pages and total are written after message, not next to status, so their place in the stream
     * differs from their declaration order.
     */
    private int status,pages,total;
    private String message;

    public SparePartStockListModel() {

    }

    protected SparePartStockListModel(Parcel in) {
        // The two typed lists are read back to back. writeTypedList prefixes each list with its
        // size, which is how the reader knows where parts ends and categories begins.
        parts = in.createTypedArrayList(SparePartsListModel.CREATOR);
        categories = in.createTypedArrayList(SparePartCategoryModel.CREATOR);
        cart_detail = in.readParcelable(SparePartCartModel.class.getClassLoader());
        status = in.readInt();
        message = in.readString();
        pages = in.readInt();
        total = in.readInt();
    }

    public static final Creator<SparePartStockListModel> CREATOR = new Creator<SparePartStockListModel>() {
        @Override
        public SparePartStockListModel createFromParcel(Parcel in) {
            return new SparePartStockListModel(in);
        }

        @Override
        public SparePartStockListModel[] newArray(int size) {
            return new SparePartStockListModel[size];
        }
    };

    public SparePartCartModel getCart_detail() {
        return cart_detail;
    }

    public ArrayList<SparePartCategoryModel> getCategories() {
        return categories;
    }

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that add to it change this
     * model.
     */
    public ArrayList<SparePartsListModel> getParts() {
        return parts;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public void setCart_detail(SparePartCartModel cart_detail) {
        this.cart_detail = cart_detail;
    }

    public void setCategories(ArrayList<SparePartCategoryModel> categories) {
        this.categories = categories;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setParts(ArrayList<SparePartsListModel> parts) {
        this.parts = parts;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(parts);
        dest.writeTypedList(categories);
        dest.writeParcelable(cart_detail, flags);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(pages);
        dest.writeInt(total);
    }
}
