/*
 * Holds a region's code, name and numeric id and carries them through a Parcel for
 * AddressDataModel's region field.
 */
package in.aldabex.projectofficer.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionModel implements Parcelable {

    private String region_code;
    private String region;
    private int region_id = 0;

    public RegionModel() {

    }

    /**
     * Reads two strings and then the int, the same order writeToParcel uses; moving the int ahead
     * of the strings on this side alone would misread every field.
     */
    protected RegionModel(Parcel in) {
        region_code = in.readString();
        region = in.readString();
        region_id = in.readInt();
    }

    public static final Creator<RegionModel> CREATOR = new Creator<RegionModel>() {
        @Override
        public RegionModel createFromParcel(Parcel in) {
            return new RegionModel(in);
        }

        @Override
        public RegionModel[] newArray(int size) {
            return new RegionModel[size];
        }
    };

    public String getRegion() {
        return region;
    }

    public String getRegion_code() {
        return region_code;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region_code);
        dest.writeString(region);
        // The id is written last and is 0 when it was never set.
        dest.writeInt(region_id);
    }
}
