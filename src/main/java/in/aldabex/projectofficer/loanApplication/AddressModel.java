/*
 * Holds a postal address as seven text fields and moves it between Android components as a
 * Parcelable. Instances are made through the empty constructor and setters, or rebuilt from a
 * Parcel through CREATOR.
 */
package in.aldabex.projectofficer.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressModel implements Parcelable {

    private String country, district, postcode, state, street, tehsil, village;

    public AddressModel() {

    }

    /**
     * The fields are read in the same order writeToParcel writes them, with tehsil, village and
     * street last, which differs from the declaration order. Both methods must change together, or
     * values land in the wrong fields.
     */
    protected AddressModel(Parcel in) {
        country = in.readString();
        district = in.readString();
        postcode = in.readString();
        state = in.readString();
        tehsil = in.readString();
        village = in.readString();
        street = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(district);
        dest.writeString(postcode);
        dest.writeString(state);
        dest.writeString(tehsil);
        dest.writeString(village);
        dest.writeString(street);
    }

    /**
     * Android uses this field to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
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

    public String getVillage() {
        return village;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public void setVillage(String village) {
        this.village = village;
    }
}
