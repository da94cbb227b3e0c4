/*
 * Holds a village id, name and post code as strings and moves them through an Android Parcel as
 * one object. writeToParcel writes id, village_name and post_code, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Any field may be null.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VillageModel implements Parcelable {

    private String id,village_name,post_code;


    public VillageModel() {
    }

    /**
     * Reads in writeToParcel's order. Because all three values are strings, a swapped read would
     * not throw; it would put the post code into the name.
     */
    protected VillageModel(Parcel in) {
        id = in.readString();
        village_name = in.readString();
        post_code = in.readString();
    }

    public static final Creator<VillageModel> CREATOR = new Creator<VillageModel>() {
        @Override
        public VillageModel createFromParcel(Parcel in) {
            return new VillageModel(in);
        }

        @Override
        public VillageModel[] newArray(int size) {
            return new VillageModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPost_code() {
        return post_code;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the format the constructor relies on, so adding a field means
        // appending it at the end of both methods.
        dest.writeString(id);
        dest.writeString(village_name);
        dest.writeString(post_code);
    }
}
