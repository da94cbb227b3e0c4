/*
 * Carries the details of one demo request (status and message, product, customer name and phone,
 * address parts, demo status, schedule and comments) and lets Android pass it between components
 * as a Parcelable. A Parcel stores values by position with no names. So the Parcel constructor and
 * writeToParcel must list the fields in the same order and with matching read and write types.
 */
package in.aldabex.projectofficer.doorstepdemo;

import android.os.Parcel;
import android.os.Parcelable;

public class DemoRequestDetailModel implements Parcelable {
    /**
     * Android looks this static field up by name to rebuild instances; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Parcelable.Creator<DemoRequestDetailModel> CREATOR = new Parcelable.Creator<DemoRequestDetailModel>() {
        @Override
        public DemoRequestDetailModel createFromParcel(Parcel in) {
            return new DemoRequestDetailModel(in);
        }

        @Override
        public DemoRequestDetailModel[] newArray(int size) {
            return new DemoRequestDetailModel[size];
        }
    };
    /**
     * Fields are declared alphabetically, which differs from the parcel order; only the order in
     * the constructor and writeToParcel matters for parcelling.
     */
    private String comments;
    private String customer_firstname;
    private String customer_lastname;
    /**
     * demo_status and status are the only int fields; each stays 0 when never set.
     */
    private int demo_status;
    private String demo_status_str;
    private String district;
    private String landmark;
    private String message;
    private String mobile_number;
    private String postcode;
    private String product_name;
    private String product_price;
    private String scheduled_date;
    private String scheduled_time;
    private String state;
    private int status;
    private String street_address;
    private String tehsil;
    private String village;

    /**
     * Leaves every String null and both ints at 0 until setters fill them.
     */
    public DemoRequestDetailModel() {
    }

    /**
     * Reads status first and comments last, mirroring writeToParcel; swapping two readString calls
     * would silently put values in the wrong fields rather than fail.
     */
    protected DemoRequestDetailModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
        this.product_name = in.readString();
        this.product_price = in.readString();
        this.customer_firstname = in.readString();
        this.customer_lastname = in.readString();
        this.mobile_number = in.readString();
        this.street_address = in.readString();
        this.landmark = in.readString();
        this.state = in.readString();
        this.district = in.readString();
        this.tehsil = in.readString();
        this.village = in.readString();
        this.postcode = in.readString();
        // The second int sits right after postcode; reading an int at any other position would
        // misalign every value that follows.
        this.demo_status = in.readInt();
        this.demo_status_str = in.readString();
        this.scheduled_date = in.readString();
        this.scheduled_time = in.readString();
        // comments is the last value, so a new field must be appended to both this list and
        // writeToParcel at the same position.
        this.comments = in.readString();
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Setters store the value as given, with no checks; null Strings are allowed and travel
     * through the parcel as null.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProduct_name() {
        return this.product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return this.product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getCustomer_firstname() {
        return this.customer_firstname;
    }

    public void setCustomer_firstname(String customer_firstname) {
        this.customer_firstname = customer_firstname;
    }

    public String getCustomer_lastname() {
        return this.customer_lastname;
    }

    public void setCustomer_lastname(String customer_lastname) {
        this.customer_lastname = customer_lastname;
    }

    public String getMobile_number() {
        return this.mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getStreet_address() {
        return this.street_address;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }

    public String getLandmark() {
        return this.landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTehsil() {
        return this.tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getVillage() {
        return this.village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getDemo_status() {
        return this.demo_status;
    }

    public void setDemo_status(int demo_status) {
        this.demo_status = demo_status;
    }

    public String getDemo_status_str() {
        return this.demo_status_str;
    }

    public void setDemo_status_str(String demo_status_str) {
        this.demo_status_str = demo_status_str;
    }

    /**
     * Date and time are stored as separate Strings and are never parsed here.
     */
    public String getScheduled_date() {
        return this.scheduled_date;
    }

    public void setScheduled_date(String scheduled_date) {
        this.scheduled_date = scheduled_date;
    }

    public String getScheduled_time() {
        return this.scheduled_time;
    }

    public void setScheduled_time(String scheduled_time) {
        this.scheduled_time = scheduled_time;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted; every field is written unconditionally, so status and demo_status
     * arrive as 0 if never set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeString(this.product_name);
        dest.writeString(this.product_price);
        dest.writeString(this.customer_firstname);
        dest.writeString(this.customer_lastname);
        dest.writeString(this.mobile_number);
        dest.writeString(this.street_address);
        dest.writeString(this.landmark);
        dest.writeString(this.state);
        dest.writeString(this.district);
        dest.writeString(this.tehsil);
        dest.writeString(this.village);
        dest.writeString(this.postcode);
        dest.writeInt(this.demo_status);
        dest.writeString(this.demo_status_str);
        dest.writeString(this.scheduled_date);
        dest.writeString(this.scheduled_time);
        dest.writeString(this.comments);
    }
}
