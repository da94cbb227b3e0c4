/*
 * Carries a short record of one exchange request, with its customer, order, vehicle, timing and
 * status strings. It is parcelable so it can travel in a parcel on its own or inside the typed
 * list of ExchangeRequestListModel. All eighteen fields are strings stored as set, so no value is
 * parsed or checked. The Parcel constructor and writeToParcel move them in one shared order,
 * starting with exchange_id and ending with exchange_status_str, and CREATOR rebuilds instances
 * from that order.
 */
package in.aldabex.projectofficer.exchangerequest;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeRequestModel implements Parcelable {

    /**
     * The fields are declared in a different order from the parcel order; only the order in the
     * constructor and in writeToParcel matters for parcelling.
     */
    private String exchange_status_str;
    private String exchange_id;
    private String customer_name;
    private String customer_mobile;
    private String order_id;
    private String tractor_make;
    private String tractor_model;
    private String manufacturer_year;
    private String tyre_condition;
    private String hours;
    private String is_accidental;
    private String customer_expected_price;
    private String front_image;
    /**
     * created_at and left_time are plain strings; nothing here reads them as dates or durations.
     */
    private String created_at;
    private String left_time;
    private String exchange_status;
    private String customer_id;
    private String po_mobile;

    /**
     * Leaves all eighteen strings null; values are filled through the setters.
     */
    public ExchangeRequestModel() {
    }

    /**
     * Reads eighteen strings in the exact order writeToParcel writes them, with exchange_id first,
     * customer_id second and exchange_status_str last. Swapping two lines on only one side would
     * swap or shift values silently, since every entry is a string and no type mismatch would
     * expose the error.
     */
    protected ExchangeRequestModel(Parcel in) {
        exchange_id = in.readString();
        customer_id = in.readString();
        customer_name = in.readString();
        customer_mobile = in.readString();
        order_id = in.readString();
        tractor_make = in.readString();
        tractor_model = in.readString();
        manufacturer_year = in.readString();
        tyre_condition = in.readString();
        hours = in.readString();
        // po_mobile is the eleventh value, between hours and is_accidental, matching its slot in
        // writeToParcel.
        po_mobile = in.readString();
        is_accidental = in.readString();
        customer_expected_price = in.readString();
        created_at = in.readString();
        left_time = in.readString();
        front_image = in.readString();
        exchange_status = in.readString();
        exchange_status_str = in.readString();
    }

    /**
     * Used by name by the platform and by createTypedArrayList in ExchangeRequestListModel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<ExchangeRequestModel> CREATOR = new Creator<ExchangeRequestModel>() {
        @Override
        public ExchangeRequestModel createFromParcel(Parcel in) {
            return new ExchangeRequestModel(in);
        }

        @Override
        public ExchangeRequestModel[] newArray(int size) {
            // Returns an array of nulls of the requested size; elements are created only by
            // createFromParcel.
            return new ExchangeRequestModel[size];
        }
    };

    /**
     * The accessors below return and store references as given; null and empty strings pass
     * through unchanged.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCustomer_expected_price() {
        return customer_expected_price;
    }

    public void setCustomer_expected_price(String customer_expected_price) {
        this.customer_expected_price = customer_expected_price;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPo_mobile() {
        return po_mobile;
    }

    public void setPo_mobile(String po_mobile) {
        this.po_mobile = po_mobile;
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
     * Returns 0 since only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must remain first to pair with the first readString in the constructor; a null field is
        // written as null and read back as null.
        dest.writeString(exchange_id);
        dest.writeString(customer_id);
        dest.writeString(customer_name);
        dest.writeString(customer_mobile);
        dest.writeString(order_id);
        dest.writeString(tractor_make);
        dest.writeString(tractor_model);
        dest.writeString(manufacturer_year);
        dest.writeString(tyre_condition);
        dest.writeString(hours);
        dest.writeString(po_mobile);
        dest.writeString(is_accidental);
        dest.writeString(customer_expected_price);
        dest.writeString(created_at);
        dest.writeString(left_time);
        dest.writeString(front_image);
        dest.writeString(exchange_status);
        // Last of the eighteen writes; any new field needs a matching read at the same position in
        // the constructor.
        dest.writeString(exchange_status_str);
    }
}
