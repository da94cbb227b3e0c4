/*
 * Holds one row of a free-evaluation list as nine string values with getters and setters. It is
 * Parcelable so that lists of rows can travel inside FreeEvaluationModel. The Parcel constructor
 * reads the nine strings in exactly the order writeToParcel writes them, starting with id and
 * ending with evaluation_status_str. FreeEvaluationAdapter reads the values through the getters to
 * fill each list row.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelfreeEvaluation implements Parcelable {
    /**
     * Used by FreeEvaluationModel's createTypedArrayList to rebuild each row from the parcel.
     */
    public static final Creator<ModelfreeEvaluation> CREATOR = new Creator<ModelfreeEvaluation>() {
        @Override
        public ModelfreeEvaluation createFromParcel(Parcel in) {
            return new ModelfreeEvaluation(in);
        }

        @Override
        public ModelfreeEvaluation[] newArray(int size) {
            return new ModelfreeEvaluation[size];
        }
    };
    private String id;
    private String year_of_purchase;
    private String tractor_name;
    private String hours;
    /**
     * Text in "HH:MM:SS" form. The adapter treats "00:00:00" as overdue and hides the timer when
     * this is null, empty or "null".
     */
    private String left_time;
    private String evaluation_status;
    /**
     * Passed to Picasso as the image address unless it is null, empty or "null".
     */
    private String image;
    private String district;
    private String evaluation_status_str;

    /**
     * No other constructor is declared; a string written as null comes back as null.
     */
    protected ModelfreeEvaluation(Parcel in) {
        id = in.readString();
        year_of_purchase = in.readString();
        tractor_name = in.readString();
        hours = in.readString();
        left_time = in.readString();
        evaluation_status = in.readString();
        image = in.readString();
        district = in.readString();
        evaluation_status_str = in.readString();
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEvaluation_status() {
        return evaluation_status;
    }

    public void setEvaluation_status(String evaluation_status) {
        this.evaluation_status = evaluation_status;
    }

    public String getEvaluation_status_str() {
        return evaluation_status_str;
    }

    public void setEvaluation_status_str(String evaluation_status_str) {
        this.evaluation_status_str = evaluation_status_str;
    }

    public String getTractor_name() {
        return tractor_name;
    }

    public void setTractor_name(String tractor_name) {
        this.tractor_name = tractor_name;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getYear_of_purchase() {
        return year_of_purchase;
    }

    public void setYear_of_purchase(String year_of_purchase) {
        this.year_of_purchase = year_of_purchase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value is a string, so readString and writeString calls pair up one to one; a new
        // field must be added at the same position in both methods.
        dest.writeString(id);
        dest.writeString(year_of_purchase);
        dest.writeString(tractor_name);
        dest.writeString(hours);
        dest.writeString(left_time);
        dest.writeString(evaluation_status);
        dest.writeString(image);
        dest.writeString(district);
        dest.writeString(evaluation_status_str);
    }
}
