/*
 * Carries one customer's identity and address as fourteen strings and converts them to and from an
 * Android Parcel so the record can travel nested inside MainDetailModel. The Parcel constructor
 * and writeToParcel walk the fields in the same fixed order, from customer_id to post_code. Parcel
 * strings carry no field names, so those two lists must stay in lockstep. The class is
 * package-private, so only code in the jobCard package can name the type.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

class CustomerDetailModel implements Parcelable {

    /**
     * Every field, including dob and post_code, is a plain String. Nothing here parses or
     * validates a value; it is stored exactly as set.
     */
    private String customer_id;
    private String address_id;
    private String mobile_number;
    private String customer_name;
    private String father_name;
    private String alternative_mobile;
    private String dob;
    private String email_id;
    private String state;
    private String district;
    private String tehsil;
    private String village;
    private String address;
    private String post_code;

    /**
     * Reads fourteen strings by position. Adding a field means inserting a read here and a write
     * at the same position in writeToParcel. Otherwise every later field shifts: a new read placed
     * after address_id alone would receive the mobile number.
     */
    protected CustomerDetailModel(Parcel in) {
        customer_id = in.readString();
        address_id = in.readString();
        mobile_number = in.readString();
        customer_name = in.readString();
        father_name = in.readString();
        alternative_mobile = in.readString();
        dob = in.readString();
        email_id = in.readString();
        state = in.readString();
        district = in.readString();
        tehsil = in.readString();
        village = in.readString();
        address = in.readString();
        post_code = in.readString();
    }

    /**
     * Builds an empty record whose fields all stay null until their setters run.
     */
    public CustomerDetailModel() {

    }

    /**
     * Parcel.readParcelable finds this by class name and calls createFromParcel to rebuild an
     * instance. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<CustomerDetailModel> CREATOR = new Creator<CustomerDetailModel>() {
        @Override
        public CustomerDetailModel createFromParcel(Parcel in) {
            return new CustomerDetailModel(in);
        }

        @Override
        public CustomerDetailModel[] newArray(int size) {
            return new CustomerDetailModel[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getAlternative_mobile() {
        return alternative_mobile;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getDistrict() {
        return district;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getState() {
        return state;
    }

    public String getTehsil() {
        return tehsil;
    }

    public String getVillage() {
        return village;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setAlternative_mobile(String alternative_mobile) {
        this.alternative_mobile = alternative_mobile;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the read order of the Parcel constructor. writeString accepts null, so unset fields
     * come back as null rather than empty. flags goes unused because no field is itself
     * Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customer_id);
        dest.writeString(address_id);
        dest.writeString(mobile_number);
        dest.writeString(customer_name);
        dest.writeString(father_name);
        dest.writeString(alternative_mobile);
        dest.writeString(dob);
        dest.writeString(email_id);
        dest.writeString(state);
        dest.writeString(district);
        dest.writeString(tehsil);
        dest.writeString(village);
        dest.writeString(address);
        dest.writeString(post_code);
    }
}
