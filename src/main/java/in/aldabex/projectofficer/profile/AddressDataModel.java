/*
 * Holds one address record (names, phone, postcode, city, country code, street lines, a nested
 * RegionModel, two default flags and a list of CustomAttributeModel code-value pairs) and moves it
 * through an Android Parcel and back. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. CREATOR is the entry point the
 * framework calls to rebuild an instance. The nested region and attribute list travel through
 * their own Parcelable code, so a field-order change in any of the three classes must be made on
 * both the write side and the read side.
 */
package in.aldabex.projectofficer.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddressDataModel implements Parcelable {

    private int id = 0;
    private int customer_id = 0;
    /**
     * Starts as an empty RegionModel, so an address built with the no-argument constructor never
     * hands back null here. Only the setter or the Parcel constructor replaces it, and either can
     * put null in its place.
     */
    private RegionModel region = new RegionModel();
    /**
     * Stored separately from region's own region_id; nothing in this class keeps the two in step.
     */
    private int region_id = 0;
    private String country_id;
    /**
     * Holds the street lines in order. getStreet returns this list object itself, so a caller's
     * edits change this address and what it later writes.
     */
    private List<String> street = new ArrayList<>();
    private String company;
    private String telephone;
    private String postcode;
    private String city;
    private String firstname;
    private String lastname;
    private boolean default_shipping = false;
    private boolean default_billing = false;
    private List<CustomAttributeModel> custom_attributes = new ArrayList<>();

    public AddressDataModel() {

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch shifts every
     * later read onto the wrong field. The field initializers run first but are overwritten here,
     * so region, street and custom_attributes come back null when they were written as null.
     */
    protected AddressDataModel(Parcel in) {
        id = in.readInt();
        customer_id = in.readInt();
        region = in.readParcelable(RegionModel.class.getClassLoader());
        region_id = in.readInt();
        country_id = in.readString();
        street = in.createStringArrayList();
        company = in.readString();
        telephone = in.readString();
        postcode = in.readString();
        city = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        // Each flag is one byte. true is written as 1 and any non-zero byte reads back as true, so
        // 1 gives true and 0 gives false.
        default_shipping = in.readByte() != 0;
        default_billing = in.readByte() != 0;
        custom_attributes = in.createTypedArrayList(CustomAttributeModel.CREATOR);
    }

    /**
     * The Parcel framework looks this up to rebuild addresses, and CustomerModel passes it to
     * createTypedArrayList for its address list.
     */
    public static final Creator<AddressDataModel> CREATOR = new Creator<AddressDataModel>() {
        @Override
        public AddressDataModel createFromParcel(Parcel in) {
            return new AddressDataModel(in);
        }

        @Override
        public AddressDataModel[] newArray(int size) {
            return new AddressDataModel[size];
        }
    };

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry_id() {
        return country_id;
    }

    public List<CustomAttributeModel> getCustom_attributes() {
        return custom_attributes;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public int getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPostcode() {
        return postcode;
    }

    public RegionModel getRegion() {
        return region;
    }

    public int getRegion_id() {
        return region_id;
    }

    public List<String> getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isDefault_billing() {
        return default_billing;
    }

    public boolean isDefault_shipping() {
        return default_shipping;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCustom_attributes(List<CustomAttributeModel> custom_attributes) {
        this.custom_attributes = custom_attributes;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setDefault_billing(boolean default_billing) {
        this.default_billing = default_billing;
    }

    public void setDefault_shipping(boolean default_shipping) {
        this.default_shipping = default_shipping;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setStreet(List<String> street) {
        this.street = street;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(customer_id);
        // The region is written with its class name so that readParcelable can find
        // RegionModel.CREATOR; the caller's flags are passed on unchanged.
        dest.writeParcelable(region, flags);
        dest.writeInt(region_id);
        dest.writeString(country_id);
        dest.writeStringList(street);
        dest.writeString(company);
        dest.writeString(telephone);
        dest.writeString(postcode);
        dest.writeString(city);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeByte((byte) (default_shipping ? 1 : 0));
        dest.writeByte((byte) (default_billing ? 1 : 0));
        dest.writeTypedList(custom_attributes);
    }
}
