/*
 * Carries the service part of a request as ten Parcelable strings: type and type_str, the coupon
 * code and customer comment, lat and lang, the address and the three sd_ values. The accessors
 * only read and write fields. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR rebuilds instances and arrays from a Parcel.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceDetailServiceModel implements Parcelable {

    private String type;
    private String type_str;
    private String coupon_code;
    private String customer_comment;
    /**
     * lat and lang are kept as strings with no parsing or range check here, so any text, including
     * null or "", passes through unchanged.
     */
    private String lat;
    private String lang;
    private String address;
    private String sd_name;
    private String sd_mobile;
    private String sd_vendor_code;

    /**
     * Fields start null; null values are written and read back as null.
     */
    public ServiceDetailServiceModel() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getCustomer_comment() {
        return customer_comment;
    }

    public void setCustomer_comment(String customer_comment) {
        this.customer_comment = customer_comment;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSd_name() {
        return sd_name;
    }

    public void setSd_name(String sd_name) {
        this.sd_name = sd_name;
    }

    public String getSd_mobile() {
        return sd_mobile;
    }

    public void setSd_mobile(String sd_mobile) {
        this.sd_mobile = sd_mobile;
    }

    public String getSd_vendor_code() {
        return sd_vendor_code;
    }

    public void setSd_vendor_code(String sd_vendor_code) {
        this.sd_vendor_code = sd_vendor_code;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in declaration order, type first and sd_vendor_code last, and the constructor
        // below reads in the same order. A field that is added, removed or moved must change in
        // both places, or every value after it lands in the wrong field.
        dest.writeString(this.type);
        dest.writeString(this.type_str);
        dest.writeString(this.coupon_code);
        dest.writeString(this.customer_comment);
        dest.writeString(this.lat);
        dest.writeString(this.lang);
        dest.writeString(this.address);
        dest.writeString(this.sd_name);
        dest.writeString(this.sd_mobile);
        dest.writeString(this.sd_vendor_code);
    }

    protected ServiceDetailServiceModel(Parcel in) {
        this.type = in.readString();
        this.type_str = in.readString();
        this.coupon_code = in.readString();
        this.customer_comment = in.readString();
        this.lat = in.readString();
        this.lang = in.readString();
        this.address = in.readString();
        this.sd_name = in.readString();
        this.sd_mobile = in.readString();
        this.sd_vendor_code = in.readString();
    }

    /**
     * The platform finds this by its name, uses it to build instances from a Parcel, and sizes
     * typed arrays through newArray.
     */
    public static final Parcelable.Creator<ServiceDetailServiceModel> CREATOR = new Parcelable.Creator<ServiceDetailServiceModel>() {
        @Override
        public ServiceDetailServiceModel createFromParcel(Parcel source) {
            return new ServiceDetailServiceModel(source);
        }

        @Override
        public ServiceDetailServiceModel[] newArray(int size) {
            return new ServiceDetailServiceModel[size];
        }
    };
}
