/*
 * Describes one stocked part: id, image, part number and name, quantity, a stock status held as
 * both an int and a string, price and warranty. SparePartStockListModel writes a list of these
 * with writeTypedList and rebuilds it through CREATOR. This class's write and read order must
 * therefore stay aligned, or every later part in that list is misread.
 */
package in.aldabex.projectofficer.spareParts;

import android.os.Parcel;
import android.os.Parcelable;

public class SparePartsListModel implements Parcelable {

    private String part_id,image,part_number,part_name,qty,stock_status_str,price,warranty;
    /**
     * This is the only non-string field; it is written as an int in the middle of the stream,
     * sixth, between qty and stock_status_str.
     */
    private int stock_status;


    public SparePartsListModel() {

    }

    /**
     * Mirrors writeToParcel field for field: five strings, the stock_status int, then three
     * strings ending with warranty.
     */
    protected SparePartsListModel(Parcel in) {
        part_id = in.readString();
        image = in.readString();
        part_number = in.readString();
        part_name = in.readString();
        qty = in.readString();
        stock_status = in.readInt();
        stock_status_str = in.readString();
        price = in.readString();
        warranty = in.readString();
    }

    public static final Creator<SparePartsListModel> CREATOR = new Creator<SparePartsListModel>() {
        @Override
        public SparePartsListModel createFromParcel(Parcel in) {
            return new SparePartsListModel(in);
        }

        @Override
        public SparePartsListModel[] newArray(int size) {
            return new SparePartsListModel[size];
        }
    };

    public String getImage() {
        return image;
    }

    public String getPart_id() {
        return part_id;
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

    public int getStock_status() {
        return stock_status;
    }

    public String getStock_status_str() {
        return stock_status_str;
    }

    public String getWarranty() {
        return warranty;
    }

    /**
     * Stores the warranty string that writeToParcel writes as the ninth and last field.
     */
    public void seWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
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

    public void setStock_status(int stock_status) {
        this.stock_status = stock_status;
    }

    public void setStock_status_str(String stock_status_str) {
        this.stock_status_str = stock_status_str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values. A part with a null price or warranty still round-trips, since
     * writeString and readString carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(part_id);
        dest.writeString(image);
        dest.writeString(part_number);
        dest.writeString(part_name);
        dest.writeString(qty);
        dest.writeInt(stock_status);
        dest.writeString(stock_status_str);
        dest.writeString(price);
        dest.writeString(warranty);
    }

}
