/*
 * Carries a customer's name, father's name, address parts and telephone as eleven strings and
 * makes them Parcelable. The getters and setters only read and write the fields. writeToParcel and
 * the Parcel constructor must agree on one field order, and CREATOR lets the platform rebuild an
 * instance or an array from a Parcel.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceDetailCustomerModel implements Parcelable {

    private String name;
    private String father_name;
    private String street;
    private String landmark;
    private String village;
    private String tehsil;
    private String district;
    private String state;
    private String country;
    private String postcode;
    private String telephone;

    /**
     * All fields stay null until set; writeString accepts null and readString returns it, so a
     * null field survives a round trip as null.
     */
    public ServiceDetailCustomerModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is not the declaration order: country, postcode and telephone come
        // before state, which is written last. The constructor below reads in exactly this order,
        // so a new field must be added at the same position in both.
        dest.writeString(this.name);
        dest.writeString(this.father_name);
        dest.writeString(this.street);
        dest.writeString(this.landmark);
        dest.writeString(this.village);
        dest.writeString(this.tehsil);
        dest.writeString(this.district);
        dest.writeString(this.country);
        dest.writeString(this.postcode);
        dest.writeString(this.telephone);
        dest.writeString(this.state);
    }

    /**
     * Mirrors writeToParcel position for position. Reading state right after district would give
     * it the country value and shift every later field by one.
     */
    protected ServiceDetailCustomerModel(Parcel in) {
        this.name = in.readString();
        this.father_name = in.readString();
        this.street = in.readString();
        this.landmark = in.readString();
        this.village = in.readString();
        this.tehsil = in.readString();
        this.district = in.readString();
        this.country = in.readString();
        this.postcode = in.readString();
        this.telephone = in.readString();
        this.state = in.readString();
    }

    /**
     * Must be a public static field named CREATOR for Parcel to find it when unmarshalling this
     * type.
     */
    public static final Parcelable.Creator<ServiceDetailCustomerModel> CREATOR = new Parcelable.Creator<ServiceDetailCustomerModel>() {
        @Override
        public ServiceDetailCustomerModel createFromParcel(Parcel source) {
            return new ServiceDetailCustomerModel(source);
        }

        @Override
        public ServiceDetailCustomerModel[] newArray(int size) {
            return new ServiceDetailCustomerModel[size];
        }
    };
}
