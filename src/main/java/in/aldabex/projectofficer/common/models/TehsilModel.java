/*
 * Holds a tehsil's id, name and post code as strings, each with a getter and setter, and makes
 * them Parcelable; CREATOR rebuilds an instance by reading back what writeToParcel wrote.
 */
package in.aldabex.projectofficer.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tehsil of the address lookups, with the post code that fills the pin code field.
 */
public class TehsilModel implements Parcelable {

    private String id, name, post_code;

    public TehsilModel() {
    }

    /**
     * Reads id, name and post_code in exactly the order writeToParcel writes them; a new field has
     * to be added at the same place in both methods.
     */
    protected TehsilModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        post_code = in.readString();
    }

    public static final Creator<TehsilModel> CREATOR = new Creator<TehsilModel>() {
        @Override
        public TehsilModel createFromParcel(Parcel in) {
            return new TehsilModel(in);
        }

        @Override
        public TehsilModel[] newArray(int size) {
            return new TehsilModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw post code string, or null when it was never set.
     */
    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(post_code);
    }
}
