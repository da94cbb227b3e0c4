/*
 * Holds a tractor's registration, serial, engine, model and date details, all as strings, and
 * writes them to a Parcel so RepairJobCardDetailModel can nest it inside its own Parcel. The class
 * is package-private, so only code in the jobCard package can name the type, though
 * RepairJobCardDetailModel's public getter still returns instances. Dates are stored as plain
 * strings with no parsing or format check.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

class TractorDetailModel implements Parcelable {
    private String registration_no;
    private String serial_number;
    private String engine_number;
    private String warranty_upto;
    private String model;
    private String delivery_date;
    private String installation_date;

    public TractorDetailModel() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them: registration_no,
     * serial_number, engine_number, warranty_upto, model, delivery_date, installation_date. Any of
     * them comes back null if null was written.
     */
    protected TractorDetailModel(Parcel in) {
        registration_no = in.readString();
        serial_number = in.readString();
        engine_number = in.readString();
        warranty_upto = in.readString();
        model = in.readString();
        delivery_date = in.readString();
        installation_date = in.readString();
    }

    /**
     * readParcelable in RepairJobCardDetailModel finds this through this class's loader to rebuild
     * the tractor detail.
     */
    public static final Creator<TractorDetailModel> CREATOR = new Creator<TractorDetailModel>() {
        @Override
        public TractorDetailModel createFromParcel(Parcel in) {
            return new TractorDetailModel(in);
        }

        @Override
        public TractorDetailModel[] newArray(int size) {
            return new TractorDetailModel[size];
        }
    };

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public String getInstallation_date() {
        return installation_date;
    }

    public String getModel() {
        return model;
    }

    public String getRegistration_no() {
        return registration_no;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getWarranty_upto() {
        return warranty_upto;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public void setInstallation_date(String installation_date) {
        this.installation_date = installation_date;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRegistration_no(String registration_no) {
        this.registration_no = registration_no;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setWarranty_upto(String warranty_upto) {
        this.warranty_upto = warranty_upto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings and no nested objects; the order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registration_no);
        dest.writeString(serial_number);
        dest.writeString(engine_number);
        dest.writeString(warranty_upto);
        dest.writeString(model);
        dest.writeString(delivery_date);
        dest.writeString(installation_date);
    }
}
