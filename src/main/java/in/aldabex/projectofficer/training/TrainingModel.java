/*
 * One training, filled from JSON by field name when a reply is decoded and passed between screens
 * as a Parcelable. All five fields are strings, and any of them may be null or the text "null",
 * which callers test for before loading the image or offering the download. Parcelling writes the
 * fields in a fixed order and the Parcel constructor reads them back in that same order.
 */
package in.aldabex.projectofficer.training;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One training: id, title, description (HTML), image and the link of its downloadable
 * attachment. Used by the training list and detail screens and by the home screen's pager.
 */
public class TrainingModel implements Parcelable {

    private String id;
    private String title;
    private String description;
    private String image;
    private String attachment;

    public TrainingModel() {
    }

    /**
     * The reads must follow writeToParcel exactly. Swapping two lines would silently put one
     * field's value into another, for example the image link into the title.
     */
    protected TrainingModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        image = in.readString();
        attachment = in.readString();
    }

    /**
     * Lets the platform rebuild single trainings and arrays of them, for example a list passed in
     * a Bundle.
     */
    public static final Creator<TrainingModel> CREATOR = new Creator<TrainingModel>() {
        @Override
        public TrainingModel createFromParcel(Parcel in) {
            return new TrainingModel(in);
        }

        @Override
        public TrainingModel[] newArray(int size) {
            return new TrainingModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAttachment() {
        return attachment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and come back as null, so a round trip keeps missing
     * values missing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(attachment);
    }
}
