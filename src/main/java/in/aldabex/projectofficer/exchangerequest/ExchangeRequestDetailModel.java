/*
 * Carries the full record of one exchange request, with its customer, vehicle, image, price and
 * status values, and lets it travel between Android components as a Parcelable. Every value except
 * status is a string stored exactly as set, so nothing here parses prices, years or hours. The
 * Parcel constructor and writeToParcel move the same thirty values in the same fixed order, and
 * CREATOR is how the platform reaches that constructor. The two orders must stay identical
 * whenever a field is added or moved.
 */
package in.aldabex.projectofficer.exchangerequest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain data holder: no method reads one field to compute another, and equality is the default
 * identity comparison.
 */
public class ExchangeRequestDetailModel implements Parcelable {

    /**
     * Each field ending in _str sits beside a field of the same name without the suffix; the class
     * stores both as given and never derives one from the other.
     */
    private String exchange_status;
    private String customer_po_status;
    private String mol_anmol_name;
    private String mol_anmol_mobile_no;
    private String exchange_id;
    private String customer_name;
    private String customer_address;
    private String customer_contact_no;
    private String customer_mol_anmol_status;
    private String customer_mol_anmol_status_str;
    private String tractor_make;
    private String tractor_model;
    private String manufacturer_year;
    private String tyre_condition;
    private String hours;
    private String is_accidental;
    private String customer_expected_price;
    private String front_image;
    private String right_image;
    private String back_image;
    private String left_image;
    private String rc_image;
    /**
     * The single quoted_price and the quoted_price_min and quoted_price_max pair are independent
     * strings; no check ties them together or keeps min below max.
     */
    private String quoted_price;
    private String quoted_price_min;
    private String quoted_price_max;
    private String customer_po_status_str;
    private String exchange_status_str;
    private String left_time;
    private String message;
    /**
     * The only non-string field; it is 0 after the no-argument constructor and travels through the
     * parcel as an int.
     */
    private int status;

    /**
     * Leaves every string null and status at 0; values are then filled through the setters.
     */
    public ExchangeRequestDetailModel() {
    }

    /**
     * Reads values by position, because a Parcel stores no names: the first string becomes
     * quoted_price, the second rc_image, and so on. A change here without the same change in
     * writeToParcel shifts every later value into the wrong field.
     */
    protected ExchangeRequestDetailModel(Parcel in) {
        // Must stay first to pair with the first writeString; quoted_price is not the first
        // declared field, so declaration order is no guide.
        quoted_price = in.readString();
        rc_image = in.readString();
        is_accidental = in.readString();
        left_time = in.readString();
        exchange_status_str = in.readString();
        customer_mol_anmol_status = in.readString();
        quoted_price_max = in.readString();
        customer_contact_no = in.readString();
        manufacturer_year = in.readString();
        exchange_id = in.readString();
        front_image = in.readString();
        tractor_make = in.readString();
        customer_mol_anmol_status_str = in.readString();
        right_image = in.readString();
        customer_po_status_str = in.readString();
        tyre_condition = in.readString();
        customer_address = in.readString();
        back_image = in.readString();
        // Nineteenth value and the only int: if either side's order drifts, this readInt would
        // consume string data and corrupt status and every value read after it.
        status = in.readInt();
        hours = in.readString();
        quoted_price_min = in.readString();
        customer_name = in.readString();
        customer_expected_price = in.readString();
        left_image = in.readString();
        message = in.readString();
        tractor_model = in.readString();
        exchange_status = in.readString();
        customer_po_status = in.readString();
        mol_anmol_name = in.readString();
        // Thirtieth and final read, matching the last writeString in writeToParcel.
        mol_anmol_mobile_no = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild instances, so
     * renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<ExchangeRequestDetailModel> CREATOR = new Creator<ExchangeRequestDetailModel>() {
        @Override
        public ExchangeRequestDetailModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes exactly thirty values from
            // the current parcel position.
            return new ExchangeRequestDetailModel(in);
        }

        @Override
        public ExchangeRequestDetailModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; it creates no models.
            return new ExchangeRequestDetailModel[size];
        }
    };

    /**
     * The getters and setters below return and store references as given, with no copying,
     * trimming or null checks, so any string, null or empty included, is accepted.
     */
    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_contact_no() {
        return customer_contact_no;
    }

    public void setCustomer_contact_no(String customer_contact_no) {
        this.customer_contact_no = customer_contact_no;
    }

    public String getCustomer_expected_price() {
        return customer_expected_price;
    }

    public void setCustomer_expected_price(String customer_expected_price) {
        this.customer_expected_price = customer_expected_price;
    }

    public String getCustomer_mol_anmol_status() {
        return customer_mol_anmol_status;
    }

    public void setCustomer_mol_anmol_status(String customer_mol_anmol_status) {
        this.customer_mol_anmol_status = customer_mol_anmol_status;
    }

    public String getCustomer_mol_anmol_status_str() {
        return customer_mol_anmol_status_str;
    }

    public void setCustomer_mol_anmol_status_str(String customer_mol_anmol_status_str) {
        this.customer_mol_anmol_status_str = customer_mol_anmol_status_str;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_po_status() {
        return customer_po_status;
    }

    public void setCustomer_po_status(String customer_po_status) {
        this.customer_po_status = customer_po_status;
    }

    public String getCustomer_po_status_str() {
        return customer_po_status_str;
    }

    public void setCustomer_po_status_str(String customer_po_status_str) {
        this.customer_po_status_str = customer_po_status_str;
    }

    public String getExchange_id() {
        return exchange_id;
    }

    public void setExchange_id(String exchange_id) {
        this.exchange_id = exchange_id;
    }

    public String getExchange_status() {
        return exchange_status;
    }

    public void setExchange_status(String exchange_status) {
        this.exchange_status = exchange_status;
    }

    public String getExchange_status_str() {
        return exchange_status_str;
    }

    public void setExchange_status_str(String exchange_status_str) {
        this.exchange_status_str = exchange_status_str;
    }

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getIs_accidental() {
        return is_accidental;
    }

    public void setIs_accidental(String is_accidental) {
        this.is_accidental = is_accidental;
    }

    public String getLeft_image() {
        return left_image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getManufacturer_year() {
        return manufacturer_year;
    }

    public void setManufacturer_year(String manufacturer_year) {
        this.manufacturer_year = manufacturer_year;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMol_anmol_mobile_no() {
        return mol_anmol_mobile_no;
    }

    public void setMol_anmol_mobile_no(String mol_anmol_mobile_no) {
        this.mol_anmol_mobile_no = mol_anmol_mobile_no;
    }

    public String getMol_anmol_name() {
        return mol_anmol_name;
    }

    public void setMol_anmol_name(String mol_anmol_name) {
        this.mol_anmol_name = mol_anmol_name;
    }

    public String getQuoted_price() {
        return quoted_price;
    }

    public void setQuoted_price(String quoted_price) {
        this.quoted_price = quoted_price;
    }

    public String getQuoted_price_max() {
        return quoted_price_max;
    }

    public void setQuoted_price_max(String quoted_price_max) {
        this.quoted_price_max = quoted_price_max;
    }

    public String getQuoted_price_min() {
        return quoted_price_min;
    }

    public void setQuoted_price_min(String quoted_price_min) {
        this.quoted_price_min = quoted_price_min;
    }

    public String getRc_image() {
        return rc_image;
    }

    public void setRc_image(String rc_image) {
        this.rc_image = rc_image;
    }

    public String getRight_image() {
        return right_image;
    }

    public void setRight_image(String right_image) {
        this.right_image = right_image;
    }

    /**
     * Returns 0 when no status was set or read from a parcel.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTractor_make() {
        return tractor_make;
    }

    public void setTractor_make(String tractor_make) {
        this.tractor_make = tractor_make;
    }

    public String getTractor_model() {
        return tractor_model;
    }

    public void setTractor_model(String tractor_model) {
        this.tractor_model = tractor_model;
    }

    public String getTyre_condition() {
        return tyre_condition;
    }

    public void setTyre_condition(String tyre_condition) {
        this.tyre_condition = tyre_condition;
    }

    /**
     * Writes the same thirty values in the same order the Parcel constructor reads them, and flags
     * are not used. Null strings are allowed, because writeString records null and readString
     * returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quoted_price);
        dest.writeString(rc_image);
        dest.writeString(is_accidental);
        dest.writeString(left_time);
        dest.writeString(exchange_status_str);
        dest.writeString(customer_mol_anmol_status);
        dest.writeString(quoted_price_max);
        dest.writeString(customer_contact_no);
        dest.writeString(manufacturer_year);
        dest.writeString(exchange_id);
        dest.writeString(front_image);
        dest.writeString(tractor_make);
        dest.writeString(customer_mol_anmol_status_str);
        dest.writeString(right_image);
        dest.writeString(customer_po_status_str);
        dest.writeString(tyre_condition);
        dest.writeString(customer_address);
        dest.writeString(back_image);
        // Written with writeInt at position nineteen to match the readInt in the constructor; any
        // other type here would throw off every later read.
        dest.writeInt(status);
        dest.writeString(hours);
        dest.writeString(quoted_price_min);
        dest.writeString(customer_name);
        dest.writeString(customer_expected_price);
        dest.writeString(left_image);
        dest.writeString(message);
        dest.writeString(tractor_model);
        dest.writeString(exchange_status);
        dest.writeString(customer_po_status);
        dest.writeString(mol_anmol_name);
        dest.writeString(mol_anmol_mobile_no);
    }

    /**
     * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
