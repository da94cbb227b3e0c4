/*
 * Carries tractor delivery details as a Parcelable of eleven strings: the dispatch and delivery
 * dates, the transporter's name and two numbers, the serial, engine and chassis numbers, the
 * manufacturing year, brand and model. Getters and setters only read and write fields.
 * writeToParcel and the Parcel constructor use one shared field order, and CREATOR lets the
 * platform rebuild instances or arrays.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceDetailTractorModel implements Parcelable {

    /**
     * Dates and the manufacturing year are held as strings, so this class does no parsing or
     * validation and passes on whatever format it was given.
     */
    private String dispatch_date;
    private String transporter_name;
    private String transporter_mobile;
    private String transporter_alt_mobile;
    private String delivery_date;
    private String serial_number;
    private String engine_number;
    private String chassis_number;
    private String manufacturing_year;
    private String brand;
    private String model;

    /**
     * All eleven fields start null, and a null field survives a parcel round trip as null.
     */
    public ServiceDetailTractorModel() {

    }

    public String getDispatch_date() {
        return dispatch_date;
    }

    public void setDispatch_date(String dispatch_date) {
        this.dispatch_date = dispatch_date;
    }

    public String getTransporter_name() {
        return transporter_name;
    }

    public void setTransporter_name(String transporter_name) {
        this.transporter_name = transporter_name;
    }

    public String getTransporter_mobile() {
        return transporter_mobile;
    }

    public void setTransporter_mobile(String transporter_mobile) {
        this.transporter_mobile = transporter_mobile;
    }

    public String getTransporter_alt_mobile() {
        return transporter_alt_mobile;
    }

    public void setTransporter_alt_mobile(String transporter_alt_mobile) {
        this.transporter_alt_mobile = transporter_alt_mobile;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getChassis_number() {
        return chassis_number;
    }

    public void setChassis_number(String chassis_number) {
        this.chassis_number = chassis_number;
    }

    public String getManufacturing_year() {
        return manufacturing_year;
    }

    public void setManufacturing_year(String manufacturing_year) {
        this.manufacturing_year = manufacturing_year;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the declaration order, dispatch_date first and model last, and
        // the constructor reads it back the same way. Because the eleven strings are positional,
        // dropping the serial_number write would shift each later value into the field before it,
        // so engine_number would receive the chassis number.
        dest.writeString(this.dispatch_date);
        dest.writeString(this.transporter_name);
        dest.writeString(this.transporter_mobile);
        dest.writeString(this.transporter_alt_mobile);
        dest.writeString(this.delivery_date);
        dest.writeString(this.serial_number);
        dest.writeString(this.engine_number);
        dest.writeString(this.chassis_number);
        dest.writeString(this.manufacturing_year);
        dest.writeString(this.brand);
        dest.writeString(this.model);
    }

    /**
     * Must read in exactly the order writeToParcel writes. It is protected, so outside code
     * creates instances through CREATOR or the no-arg constructor.
     */
    protected ServiceDetailTractorModel(Parcel in) {
        this.dispatch_date = in.readString();
        this.transporter_name = in.readString();
        this.transporter_mobile = in.readString();
        this.transporter_alt_mobile = in.readString();
        this.delivery_date = in.readString();
        this.serial_number = in.readString();
        this.engine_number = in.readString();
        this.chassis_number = in.readString();
        this.manufacturing_year = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<ServiceDetailTractorModel> CREATOR = new Parcelable.Creator<ServiceDetailTractorModel>() {
        @Override
        public ServiceDetailTractorModel createFromParcel(Parcel source) {
            return new ServiceDetailTractorModel(source);
        }

        @Override
        public ServiceDetailTractorModel[] newArray(int size) {
            return new ServiceDetailTractorModel[size];
        }
    };
}
