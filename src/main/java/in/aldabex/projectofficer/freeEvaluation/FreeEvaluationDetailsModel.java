/*
 * Holds the full details of one free evaluation as plain fields with getters and setters, and
 * carries them between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same 21 values in the same order: twenty strings and one int, with
 * status as the int in sixth place. CREATOR rebuilds an instance from a Parcel through that
 * constructor.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeEvaluationDetailsModel implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when unparcelling the class; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<FreeEvaluationDetailsModel> CREATOR = new Parcelable.Creator<FreeEvaluationDetailsModel>() {
        @Override
        public FreeEvaluationDetailsModel createFromParcel(Parcel in) {
            return new FreeEvaluationDetailsModel(in);
        }

        @Override
        public FreeEvaluationDetailsModel[] newArray(int size) {
            return new FreeEvaluationDetailsModel[size];
        }
    };
    private String quote_mol_anmol_min;
    private String
            model;
    private String tyre_condition;
    private String quote_mol_anmol_max;
    private String back_image;
    /**
     * The only non-string field. It must be read and written with readInt and writeInt at the same
     * position, or every later string would be read from the wrong place in the parcel.
     */
    private int
            status;
    private String year_of_purchase;
    private String rc_image;
    private String hours;
    private String left_time;
    private String evaluation_status_str;
    private String left_image;
    private String front_image;
    private String message;
    private String id;
    private String quote_po;
    private String evaluation_status;
    private String brand;
    private String accidental;
    private String right_image;
    private String district;

    /**
     * No other constructor is declared. Reads must follow writeToParcel value by value, because a
     * Parcel holds no field names and a swapped line would silently put one field's text into
     * another.
     */
    protected FreeEvaluationDetailsModel(Parcel in) {
        // A string written as null comes back as null, so absent values stay null after a round
        // trip rather than becoming empty.
        quote_mol_anmol_min = in.readString();
        model = in.readString();
        tyre_condition = in.readString();
        quote_mol_anmol_max = in.readString();
        back_image = in.readString();
        status = in.readInt();
        year_of_purchase = in.readString();
        rc_image = in.readString();
        hours = in.readString();
        left_time = in.readString();
        evaluation_status_str = in.readString();
        left_image = in.readString();
        front_image = in.readString();
        message = in.readString();
        id = in.readString();
        quote_po = in.readString();
        evaluation_status = in.readString();
        brand = in.readString();
        accidental = in.readString();
        right_image = in.readString();
        district = in.readString();
    }

    /**
     * Getters and setters pass values through unchanged, with no null or format checks.
     */
    public String getAccidental() {
        return accidental;
    }

    public void setAccidental(String accidental) {
        this.accidental = accidental;
    }

    public String getBack_image() {
        return back_image;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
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

    public String getLeft_image() {
        return left_image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    /**
     * Package-private, unlike the other getters, so only code in this package can read the
     * remaining time.
     */
    String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getQuote_mol_anmol_max() {
        return quote_mol_anmol_max;
    }

    public void setQuote_mol_anmol_max(String quote_mol_anmol_max) {
        this.quote_mol_anmol_max = quote_mol_anmol_max;
    }

    public String getQuote_mol_anmol_min() {
        return quote_mol_anmol_min;
    }

    public void setQuote_mol_anmol_min(String quote_mol_anmol_min) {
        this.quote_mol_anmol_min = quote_mol_anmol_min;
    }

    public String getQuote_po() {
        return quote_po;
    }

    public void setQuote_po(String quote_po) {
        this.quote_po = quote_po;
    }

    public String getRc_image() {
        return rc_image;
    }

    public void setRc_image(String rc_image) {
        this.rc_image = rc_image;
    }

    public String getRight_image() {
        return right_image;
    }

    public void setRight_image(String right_image) {
        this.right_image = right_image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTyre_condition() {
        return tyre_condition;
    }

    public void setTyre_condition(String tyre_condition) {
        this.tyre_condition = tyre_condition;
    }

    public String getYear_of_purchase() {
        return year_of_purchase;
    }

    public void setYear_of_purchase(String year_of_purchase) {
        this.year_of_purchase = year_of_purchase;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and an int, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quote_mol_anmol_min);
        dest.writeString(model);
        dest.writeString(tyre_condition);
        dest.writeString(quote_mol_anmol_max);
        dest.writeString(back_image);
        dest.writeInt(status);
        dest.writeString(year_of_purchase);
        dest.writeString(rc_image);
        dest.writeString(hours);
        dest.writeString(left_time);
        dest.writeString(evaluation_status_str);
        dest.writeString(left_image);
        dest.writeString(front_image);
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(quote_po);
        dest.writeString(evaluation_status);
        dest.writeString(brand);
        dest.writeString(accidental);
        dest.writeString(right_image);
        dest.writeString(district);
    }


}
