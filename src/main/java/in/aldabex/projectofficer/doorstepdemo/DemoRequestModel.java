/*
 * Holds one entry of a demo request list (ids, tractor_name, product image, customer, address
 * parts, mobile number, creation time, time left, demo status and overdue text) and makes it
 * Parcelable. It can travel alone or inside the list model. Parcelling is by position: the Parcel
 * constructor and writeToParcel read and write the same eighteen values in the same order.
 */
package in.aldabex.projectofficer.doorstepdemo;

import android.os.Parcel;
import android.os.Parcelable;

public class DemoRequestModel implements Parcelable {
    /**
     * The list model passes this CREATOR to createTypedArrayList, so it rebuilds both single
     * objects and list elements.
     */
    public static final Parcelable.Creator<DemoRequestModel> CREATOR = new Parcelable.Creator<DemoRequestModel>() {
        @Override
        public DemoRequestModel createFromParcel(Parcel in) {
            return new DemoRequestModel(in);
        }

        @Override
        public DemoRequestModel[] newArray(int size) {
            return new DemoRequestModel[size];
        }
    };
    /**
     * Declared alphabetically; the parcel order is different and is the one that must stay fixed.
     */
    private String address;
    private String created_at;
    private String customer_name;
    /**
     * demo_id is a String here, and demo_status is the only int field.
     */
    private String demo_id;
    private String demo_id_str;
    private int demo_status;
    private String demo_status_str;
    private String district;
    private String landmark;
    private String mobile_number;
    private String overdue_str;
    private String postcode;
    /**
     * product_image is kept as a plain String; nothing here loads or checks it.
     */
    private String product_image;
    private String state;
    private String tehsil;
    private String time_left;
    private String tractor_name;
    private String village;

    /**
     * Leaves all Strings null and demo_status at 0 until the setters run.
     */
    public DemoRequestModel() {
    }

    /**
     * Starts with demo_id and ends with overdue_str, matching writeToParcel one for one; the
     * single readInt must stay sixteenth, after time_left, or every later String is misread.
     */
    protected DemoRequestModel(Parcel in) {
        this.demo_id = in.readString();
        this.demo_id_str = in.readString();
        this.tractor_name = in.readString();
        this.product_image = in.readString();
        this.customer_name = in.readString();
        this.address = in.readString();
        this.state = in.readString();
        this.district = in.readString();
        this.tehsil = in.readString();
        this.village = in.readString();
        this.postcode = in.readString();
        this.landmark = in.readString();
        this.mobile_number = in.readString();
        this.created_at = in.readString();
        this.time_left = in.readString();
        this.demo_status = in.readInt();
        this.demo_status_str = in.readString();
        this.overdue_str = in.readString();
    }

    public String getTractor_name() {
        return this.tractor_name;
    }

    public void setTractor_name(String tractor_name) {
        this.tractor_name = tractor_name;
    }

    public String getProduct_image() {
        return this.product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getCustomer_name() {
        return this.customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getDemo_status_str() {
        return this.demo_status_str;
    }

    public void setDemo_status_str(String demo_status_str) {
        this.demo_status_str = demo_status_str;
    }

    public int getDemo_status() {
        return this.demo_status;
    }

    /**
     * Each setter assigns the value as given, null included; nothing keeps demo_status and
     * demo_status_str in step.
     */
    public void setDemo_status(int demo_status) {
        this.demo_status = demo_status;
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

    public String getLandmark() {
        return this.landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getDemo_id_str() {
        return this.demo_id_str;
    }

    public void setDemo_id_str(String demo_id_str) {
        this.demo_id_str = demo_id_str;
    }

    public String getDemo_id() {
        return this.demo_id;
    }

    public void setDemo_id(String demo_id) {
        this.demo_id = demo_id;
    }

    /**
     * time_left and created_at are kept as text; no time arithmetic happens here.
     */
    public String getTime_left() {
        return this.time_left;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOverdue_str() {
        return this.overdue_str;
    }

    public void setOverdue_str(String overdue_str) {
        this.overdue_str = overdue_str;
    }

    public String getMobile_number() {
        return this.mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes every field, null Strings included; Parcel.writeString records a
     * null so the reader gets null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.demo_id);
        dest.writeString(this.demo_id_str);
        dest.writeString(this.tractor_name);
        dest.writeString(this.product_image);
        dest.writeString(this.customer_name);
        dest.writeString(this.address);
        dest.writeString(this.state);
        dest.writeString(this.district);
        dest.writeString(this.tehsil);
        dest.writeString(this.village);
        dest.writeString(this.postcode);
        dest.writeString(this.landmark);
        dest.writeString(this.mobile_number);
        dest.writeString(this.created_at);
        dest.writeString(this.time_left);
        // The one int, written between time_left and demo_status_str to match the constructor.
        dest.writeInt(this.demo_status);
        dest.writeString(this.demo_status_str);
        // A new field must be added here and in the Parcel constructor at the same position.
        dest.writeString(this.overdue_str);
    }
}
