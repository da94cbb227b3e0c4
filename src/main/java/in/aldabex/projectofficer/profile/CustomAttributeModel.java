/*
 * Carries one code-value pair for a custom attribute and moves it through a Parcel as two strings,
 * code first. The string constants give the codes that other code can match against
 * attribute_code.
 */
package in.aldabex.projectofficer.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomAttributeModel implements Parcelable {

    public static final String PROFILE_PICTURE = "profile_picture";
    public static final String FATHER_NAME = "father_name";
    public static final String VILLAGE = "village";
    public static final String TEHSIL = "tehsil";
    /**
     * DISTRICT and CITY hold the same code string, so a search by either one finds the same
     * attribute.
     */
    public static final String DISTRICT = "register_city";
    public static final String STATE = "register_state";
    public static final String COUNTRY = "register_country";
    public static final String PIN_CODE = "register_postcode";
    public static final String AGE = "age";
    public static final String MOBILE = "mobile_number";
    public static final String LANDMARK = "landmark";
    public static final String CITY = "register_city";

    private String attribute_code;
    private String value;

    public CustomAttributeModel() {

    }

    /**
     * Reads the code and then the value, mirroring writeToParcel; either may be null.
     */
    protected CustomAttributeModel(Parcel in) {
        attribute_code = in.readString();
        value = in.readString();
    }

    /**
     * Used by createTypedArrayList in AddressDataModel and CustomerModel to rebuild each list
     * entry.
     */
    public static final Creator<CustomAttributeModel> CREATOR = new Creator<CustomAttributeModel>() {
        @Override
        public CustomAttributeModel createFromParcel(Parcel in) {
            return new CustomAttributeModel(in);
        }

        @Override
        public CustomAttributeModel[] newArray(int size) {
            return new CustomAttributeModel[size];
        }
    };

    public String getAttribute_code() {
        return attribute_code;
    }

    public String getValue() {
        return value;
    }

    public void setAttribute_code(String attribute_code) {
        this.attribute_code = attribute_code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: the Parcel marks them so they read back as null.
        dest.writeString(attribute_code);
        dest.writeString(value);
    }
}
