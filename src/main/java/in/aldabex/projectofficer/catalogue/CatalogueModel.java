/*
 * Plain data holder for one catalogue category (id, title, description and image URL) that Android
 * can flatten into a Parcel and rebuild through CREATOR. CatalogueAdapter reads its title and
 * image for each row.
 */
package in.aldabex.projectofficer.catalogue;

import android.os.Parcel;
import android.os.Parcelable;

public class CatalogueModel implements Parcelable{

    private String category_title;
    private String category_id;
    private String category_description;
    private String category_image;

    /**
     * Leaves all four fields null until the setters run.
     */
    public CatalogueModel(){

    }
    /**
     * Reads id first, then title, description and image. This matches writeToParcel, not the order
     * the fields are declared in, so both must change together or values land in the wrong fields.
     */
    protected CatalogueModel(Parcel in) {

        category_id = in.readString();
        category_title = in.readString();
        category_description = in.readString();
        category_image = in.readString();
    }

    public static final Creator<CatalogueModel> CREATOR = new Creator<CatalogueModel>() {
        @Override
        public CatalogueModel createFromParcel(Parcel in) {
            return new CatalogueModel (in);
        }

        @Override
        public CatalogueModel[] newArray(int size) {
            return new CatalogueModel [size];
        }
    };

    public String getCategory_description() {
        return category_description;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel format: id, title, description, image, each of which may
        // be null.
        dest.writeString(category_id);
        dest.writeString(category_title);
        dest.writeString(category_description);
        dest.writeString(category_image);

    }
}
