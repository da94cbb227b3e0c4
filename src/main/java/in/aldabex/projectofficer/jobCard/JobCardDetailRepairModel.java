/*
 * Bundles the repair details of a job card as eight strings and writes them to and reads them from
 * an Android Parcel. The strings are job_card_date, service_request_type and
 * service_request_type_str, service_no, coupon_number, meter_reading, last_meter_reading and
 * fuel_level. The Parcel constructor and writeToParcel share one fixed order, job_card_date first
 * and fuel_level last. The class is package-private, so only code in the jobCard package uses it.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

class JobCardDetailRepairModel implements Parcelable {

    private String job_card_date;
    private String service_request_type;
    private String service_request_type_str;
    private String service_no;
    private String coupon_number;
    private String meter_reading;
    /**
     * meter_reading and last_meter_reading are independent strings that nothing compares. A
     * current reading lower than the last one is stored as given.
     */
    private String last_meter_reading;
    private String fuel_level;

    /**
     * Eight positional reads, each matching the write at the same position in writeToParcel.
     * Reordering either side without the other swaps values, such as coupon_number landing in
     * service_no.
     */
    protected JobCardDetailRepairModel(Parcel in) {
        job_card_date = in.readString();
        service_request_type = in.readString();
        service_request_type_str = in.readString();
        service_no = in.readString();
        coupon_number = in.readString();
        meter_reading = in.readString();
        last_meter_reading = in.readString();
        fuel_level = in.readString();
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public JobCardDetailRepairModel() {

    }

    /**
     * Rebuilds instances for Parcel reads. newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<JobCardDetailRepairModel> CREATOR = new Creator<JobCardDetailRepairModel>() {
        @Override
        public JobCardDetailRepairModel createFromParcel(Parcel in) {
            return new JobCardDetailRepairModel(in);
        }

        @Override
        public JobCardDetailRepairModel[] newArray(int size) {
            return new JobCardDetailRepairModel[size];
        }
    };

    public String getCoupon_number() {
        return coupon_number;
    }

    public String getFuel_level() {
        return fuel_level;
    }

    public String getJob_card_date() {
        return job_card_date;
    }

    public String getLast_meter_reading() {
        return last_meter_reading;
    }

    public String getMeter_reading() {
        return meter_reading;
    }

    public String getService_no() {
        return service_no;
    }

    public String getService_request_type() {
        return service_request_type;
    }

    public String getService_request_type_str() {
        return service_request_type_str;
    }

    public void setCoupon_number(String coupon_number) {
        this.coupon_number = coupon_number;
    }

    public void setFuel_level(String fuel_level) {
        this.fuel_level = fuel_level;
    }

    public void setJob_card_date(String job_card_date) {
        this.job_card_date = job_card_date;
    }

    public void setLast_meter_reading(String last_meter_reading) {
        this.last_meter_reading = last_meter_reading;
    }

    public void setMeter_reading(String meter_reading) {
        this.meter_reading = meter_reading;
    }

    public void setService_no(String service_no) {
        this.service_no = service_no;
    }

    public void setService_request_type(String service_request_type) {
        this.service_request_type = service_request_type;
    }

    public void setService_request_type_str(String service_request_type_str) {
        this.service_request_type_str = service_request_type_str;
    }

    /**
     * 0 because only strings are stored and there are no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the constructor. writeString accepts null, so unset fields round-trip as null,
     * and flags is unused because no field is Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(job_card_date);
        dest.writeString(service_request_type);
        dest.writeString(service_request_type_str);
        dest.writeString(service_no);
        dest.writeString(coupon_number);
        dest.writeString(meter_reading);
        dest.writeString(last_meter_reading);
        dest.writeString(fuel_level);
    }
}
