/*
 * Holds a person's contact and identity details as seven strings and passes them between Android
 * components as a Parcelable. Instances are filled through setters after the empty constructor, or
 * rebuilt from a Parcel through CREATOR. The reading constructor and writeToParcel use the same
 * field order (name, mobile_number, id_type, id_proof, father_or_spouse_name, email,
 * alt_mobile_number), and that match is the only thing tying each value to the right field.
 */
package in.aldabex.projectofficer.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonelInfoModel implements Parcelable{

    private String name,mobile_number,id_type,id_proof,father_or_spouse_name,email,alt_mobile_number;

    public PersonelInfoModel() {
    }

    /**
     * A change to the order here must be made in writeToParcel as well. A swapped pair, such as
     * mobile_number and email, would still load without error but put each value in the other's
     * field.
     */
    protected PersonelInfoModel(Parcel in) {
        name = in.readString();
        mobile_number = in.readString();
        id_type = in.readString();
        id_proof = in.readString();
        father_or_spouse_name = in.readString();
        email = in.readString();
        alt_mobile_number = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and read back as null, so an unset field survives a
     * round trip unset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile_number);
        dest.writeString(id_type);
        dest.writeString(id_proof);
        dest.writeString(father_or_spouse_name);
        dest.writeString(email);
        dest.writeString(alt_mobile_number);
    }

    /**
     * Android uses this field to rebuild single instances and arrays of this class from a Parcel.
     */
    public static final Creator<PersonelInfoModel> CREATOR = new Creator<PersonelInfoModel>() {
        @Override
        public PersonelInfoModel createFromParcel(Parcel in) {
            return new PersonelInfoModel(in);
        }

        @Override
        public PersonelInfoModel[] newArray(int size) {
            return new PersonelInfoModel[size];
        }
    };

    public String getAlt_mobile_number() {
        return alt_mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public String getFather_or_spouse_name() {
        return father_or_spouse_name;
    }

    public String getId_proof() {
        return id_proof;
    }

    public String getId_type() {
        return id_type;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getName() {
        return name;
    }

    public void setAlt_mobile_number(String alt_mobile_number) {
        this.alt_mobile_number = alt_mobile_number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFather_or_spouse_name(String father_or_spouse_name) {
        this.father_or_spouse_name = father_or_spouse_name;
    }

    public void setId_proof(String id_proof) {
        this.id_proof = id_proof;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }
}
