/*
 * Carries eleven address and contact strings with getters and setters, and lets Android pass them
 * between components as a Parcel. writeToParcel writes the fields one after another, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * Parcel holds no field names or tags, so only the matching order of the two methods ties each
 * string to its field.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerAddressModel implements Parcelable {

    /**
     * Every field is null after the no-argument constructor and stays null until its setter runs.
     * A null field still parcels, because writeString and readString carry null through.
     */
    private String name,
            street,
            landmark,
            village,
            tehsil,
            district,
            country,
            postcode,
            telephone,
            transporter_mobile,
            state;


    public CustomerAddressModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Swapping two reads would
     * not throw; it would quietly put, for example, the district text into tehsil.
     */
    protected CustomerAddressModel(Parcel in) {
        name = in.readString();
        street = in.readString();
        landmark = in.readString();
        village = in.readString();
        tehsil = in.readString();
        district = in.readString();
        country = in.readString();
        postcode = in.readString();
        telephone = in.readString();
        transporter_mobile = in.readString();
        // state comes last both here and in writeToParcel, after transporter_mobile. A new field
        // has to be appended at the same place in both methods.
        state=in.readString();
    }

    /**
     * Android calls createFromParcel when it unpacks this object from an Intent extra or a Bundle,
     * and newArray when it needs a typed array of this class.
     */
    public static final Creator<CustomerAddressModel> CREATOR = new Creator<CustomerAddressModel>() {
        @Override
        public CustomerAddressModel createFromParcel(Parcel in) {
            return new CustomerAddressModel(in);
        }

        @Override
        public CustomerAddressModel[] newArray(int size) {
            return new CustomerAddressModel[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;

    }

    public String getLandmark() {
        return landmark;
    }

    public String getName() {
        return name;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getTehsil() {
        return tehsil;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTransporter_mobile() {
        return transporter_mobile;
    }

    public String getVillage() {
        return village;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTransporter_mobile(String transporter_mobile) {
        this.transporter_mobile = transporter_mobile;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the whole format: name is written first and state eleventh. It has to
        // match the protected constructor read for read.
        dest.writeString(name);
        dest.writeString(street);
        dest.writeString(landmark);
        dest.writeString(village);
        dest.writeString(tehsil);
        dest.writeString(district);
        dest.writeString(country);
        dest.writeString(postcode);
        dest.writeString(telephone);
        dest.writeString(transporter_mobile);
        dest.writeString(state);
    }
}
