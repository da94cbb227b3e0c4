/*
 * Holds a customer's id, group id, email, names, a list of AddressDataModel and a list of
 * CustomAttributeModel, and writes them to a Parcel in one fixed order that the Parcel constructor
 * replays. Each address is written by its own writeToParcel, so a customer's parcel nests every
 * address, region and attribute inside it.
 */
package in.aldabex.projectofficer.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CustomerModel implements Parcelable {

    private int id = 0;
    private int group_id = 0;
    /**
     * email, firstname and lastname are public, so callers can assign them without the setters;
     * the setters do nothing more than assign anyway.
     */
    public String email;
    public String firstname;
    public String lastname;
    private List<AddressDataModel> addresses = new ArrayList<>();
    private List<CustomAttributeModel> custom_attributes = new ArrayList<>();

    public CustomerModel() {

    }

    /**
     * The read order must match writeToParcel: two ints, three strings, then addresses before
     * attributes. A list written as null reads back as null and replaces the empty list set by the
     * field initializer.
     */
    protected CustomerModel(Parcel in) {
        id = in.readInt();
        group_id = in.readInt();
        email = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        addresses = in.createTypedArrayList(AddressDataModel.CREATOR);
        custom_attributes = in.createTypedArrayList(CustomAttributeModel.CREATOR);
    }

    public static final Creator<CustomerModel> CREATOR = new Creator<CustomerModel>() {
        @Override
        public CustomerModel createFromParcel(Parcel in) {
            return new CustomerModel(in);
        }

        @Override
        public CustomerModel[] newArray(int size) {
            return new CustomerModel[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy, so adding to it changes what writeToParcel will
     * send.
     */
    public List<AddressDataModel> getAddresses() {
        return addresses;
    }

    public List<CustomAttributeModel> getCustom_attributes() {
        return custom_attributes;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getId() {
        return id;
    }

    public String getLastname() {
        return lastname;
    }

    public void setAddresses(List<AddressDataModel> addresses) {
        this.addresses = addresses;
    }

    public void setCustom_attributes(List<CustomAttributeModel> custom_attributes) {
        this.custom_attributes = custom_attributes;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(group_id);
        dest.writeString(email);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeTypedList(addresses);
        dest.writeTypedList(custom_attributes);
    }

}
