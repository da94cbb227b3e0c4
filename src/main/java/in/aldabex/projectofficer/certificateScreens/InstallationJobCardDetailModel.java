/*
 * Holds one installation job card's details together with its list of schedule entries, and moves
 * them between Android components as a Parcelable. Values go in through the setters and come out
 * through the getters; every field is a String except the int status and the schedules list.
 * writeToParcel and the protected Parcel constructor form a pair that must stay in lockstep:
 * status first, then 47 strings in declaration order, then the schedules as a typed list. Each
 * schedule entry is flattened and rebuilt by ScheduleListItemModel itself. CREATOR is how the
 * platform reaches that constructor when the object is unparcelled, for example from an Intent
 * extra or a Bundle.
 */
package in.aldabex.projectofficer.certificateScreens;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InstallationJobCardDetailModel implements Parcelable{

    /**
     * The only int field, so it is written with writeInt and read with readInt, ahead of every
     * string in the parcel.
     */
    private int status;
    /**
     * Declaration order here matches the parcel order in writeToParcel and the Parcel constructor;
     * a new field has to take the same slot on both sides.
     */
    private String message;
    private String id;
    private String job_id_str;
    private String dealer_code;
    private String dealer_name;
    private String current_time;
    private String customer_name;
    private String model;
    private String serial_number;
    private String engine_number;
    private String chassis_number;
    private String fip_no;
    private String alternator_make_and_no;
    private String battery_make_and_no;
    private String tyre_make_n_no;
    private String front_l;
    private String front_r;
    private String rear_l;
    private String rear_r;
    /**
     * otp_verified and editable_sd are kept as strings; nothing in this class interprets their
     * values.
     */
    private String otp_verified;
    private String editable_sd;
    /**
     * Twenty-two numbered option strings, each with its own getter and setter and no indexed
     * access. Code that picks an option by number must map that number to the matching accessor
     * itself.
     */
    private String option_1;
    private String option_2;
    private String option_3;
    private String option_4;
    private String option_5;
    private String option_6;
    private String option_7;
    private String option_8;
    private String option_9;
    private String option_10;
    private String option_11;
    private String option_12;
    private String option_13;
    private String option_14;
    private String option_15;
    private String option_16;
    private String option_17;
    private String option_18;
    private String option_19;
    private String option_20;
    private String option_21;
    private String option_22;
    /**
     * These four strings are stored and parcelled unchanged; this class never reads or checks what
     * they refer to.
     */
    private String image_first;
    private String image_second;
    private String signed_do;
    private String rto_receipt;
    /**
     * Starts as an empty list, so a model that never received schedules parcels as zero entries
     * rather than null. setSchedules can still replace it with null.
     */
    private ArrayList<ScheduleListItemModel> schedules = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getJob_id_str() {
        return job_id_str;
    }

    public String getDealer_code() {
        return dealer_code;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getModel() {
        return model;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public String getChassis_number() {
        return chassis_number;
    }

    public String getFip_no() {
        return fip_no;
    }

    public String getAlternator_make_and_no() {
        return alternator_make_and_no;
    }

    public String getBattery_make_and_no() {
        return battery_make_and_no;
    }

    public String getTyre_make_n_no() {
        return tyre_make_n_no;
    }

    public String getFront_l() {
        return front_l;
    }

    public String getFront_r() {
        return front_r;
    }

    public String getRear_l() {
        return rear_l;
    }

    public String getRear_r() {
        return rear_r;
    }

    public String getOtp_verified() {
        return otp_verified;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

    public String getOption_1() {
        return option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public String getOption_5() {
        return option_5;
    }

    public String getOption_6() {
        return option_6;
    }

    public String getOption_7() {
        return option_7;
    }

    public String getOption_8() {
        return option_8;
    }

    public String getOption_9() {
        return option_9;
    }

    public String getOption_10() {
        return option_10;
    }

    public String getOption_11() {
        return option_11;
    }

    public String getOption_12() {
        return option_12;
    }

    public String getOption_13() {
        return option_13;
    }

    public String getOption_14() {
        return option_14;
    }

    public String getOption_15() {
        return option_15;
    }

    public String getOption_16() {
        return option_16;
    }

    public String getOption_17() {
        return option_17;
    }

    public String getOption_18() {
        return option_18;
    }

    public String getOption_19() {
        return option_19;
    }

    public String getOption_20() {
        return option_20;
    }

    public String getOption_21() {
        return option_21;
    }

    public String getOption_22() {
        return option_22;
    }

    public String getImage_first() {
        return image_first;
    }

    public String getImage_second() {
        return image_second;
    }

    public String getSigned_do() {
        return signed_do;
    }

    public String getRto_receipt() {
        return rto_receipt;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * model's schedules and what writeToParcel later sends.
     */
    public ArrayList<ScheduleListItemModel> getSchedules() {
        return schedules;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJob_id_str(String job_id_str) {
        this.job_id_str = job_id_str;
    }

    public void setDealer_code(String dealer_code) {
        this.dealer_code = dealer_code;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public void setChassis_number(String chassis_number) {
        this.chassis_number = chassis_number;
    }

    public void setFip_no(String fip_no) {
        this.fip_no = fip_no;
    }

    public void setAlternator_make_and_no(String alternator_make_and_no) {
        this.alternator_make_and_no = alternator_make_and_no;
    }

    public void setBattery_make_and_no(String battery_make_and_no) {
        this.battery_make_and_no = battery_make_and_no;
    }

    public void setTyre_make_n_no(String tyre_make_n_no) {
        this.tyre_make_n_no = tyre_make_n_no;
    }

    public void setFront_l(String front_l) {
        this.front_l = front_l;
    }

    public void setFront_r(String front_r) {
        this.front_r = front_r;
    }

    public void setRear_l(String rear_l) {
        this.rear_l = rear_l;
    }

    public void setRear_r(String rear_r) {
        this.rear_r = rear_r;
    }

    public void setOtp_verified(String otp_verified) {
        this.otp_verified = otp_verified;
    }

    public void setEditable_sd(String editable_sd) {
        this.editable_sd = editable_sd;
    }

    public void setOption_1(String option_1) {
        this.option_1 = option_1;
    }

    public void setOption_2(String option_2) {
        this.option_2 = option_2;
    }

    public void setOption_3(String option_3) {
        this.option_3 = option_3;
    }

    public void setOption_4(String option_4) {
        this.option_4 = option_4;
    }

    public void setOption_5(String option_5) {
        this.option_5 = option_5;
    }

    public void setOption_6(String option_6) {
        this.option_6 = option_6;
    }

    public void setOption_7(String option_7) {
        this.option_7 = option_7;
    }

    public void setOption_8(String option_8) {
        this.option_8 = option_8;
    }

    public void setOption_9(String option_9) {
        this.option_9 = option_9;
    }

    public void setOption_10(String option_10) {
        this.option_10 = option_10;
    }

    public void setOption_11(String option_11) {
        this.option_11 = option_11;
    }

    public void setOption_12(String option_12) {
        this.option_12 = option_12;
    }

    public void setOption_13(String option_13) {
        this.option_13 = option_13;
    }

    public void setOption_14(String option_14) {
        this.option_14 = option_14;
    }

    public void setOption_15(String option_15) {
        this.option_15 = option_15;
    }

    public void setOption_16(String option_16) {
        this.option_16 = option_16;
    }

    public void setOption_17(String option_17) {
        this.option_17 = option_17;
    }

    public void setOption_18(String option_18) {
        this.option_18 = option_18;
    }

    public void setOption_19(String option_19) {
        this.option_19 = option_19;
    }

    public void setOption_20(String option_20) {
        this.option_20 = option_20;
    }

    public void setOption_21(String option_21) {
        this.option_21 = option_21;
    }

    public void setOption_22(String option_22) {
        this.option_22 = option_22;
    }

    public void setImage_first(String image_first) {
        this.image_first = image_first;
    }

    public void setImage_second(String image_second) {
        this.image_second = image_second;
    }

    public void setSigned_do(String signed_do) {
        this.signed_do = signed_do;
    }

    public void setRto_receipt(String rto_receipt) {
        this.rto_receipt = rto_receipt;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to it show up
     * here. A null list is written by writeTypedList as a null marker and is read back as null,
     * not as an empty list.
     */
    public void setSchedules(ArrayList<ScheduleListItemModel> schedules) {
        this.schedules = schedules;
    }

    /**
     * No-argument constructor for building an instance field by field through the setters;
     * unparcelling goes through the protected constructor via CREATOR instead.
     */
    public InstallationJobCardDetailModel(){
    }


    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that the Parcel constructor reads back exactly; the flags argument
     * is never consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int status goes first; moving it would shift every string read after it.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(job_id_str);
        dest.writeString(dealer_code);
        dest.writeString(dealer_name);
        dest.writeString(current_time);
        dest.writeString(customer_name);
        dest.writeString(model);
        dest.writeString(serial_number);
        dest.writeString(engine_number);
        dest.writeString(chassis_number);
        dest.writeString(fip_no);
        dest.writeString(alternator_make_and_no);
        dest.writeString(battery_make_and_no);
        dest.writeString(tyre_make_n_no);
        dest.writeString(front_l);
        dest.writeString(front_r);
        dest.writeString(rear_l);
        dest.writeString(rear_r);
        dest.writeString(otp_verified);
        dest.writeString(editable_sd);
        // option_1 to option_22 go out in numeric order, matching the sequence of reads in the
        // constructor.
        dest.writeString(option_1);
        dest.writeString(option_2);
        dest.writeString(option_3);
        dest.writeString(option_4);
        dest.writeString(option_5);
        dest.writeString(option_6);
        dest.writeString(option_7);
        dest.writeString(option_8);
        dest.writeString(option_9);
        dest.writeString(option_10);
        dest.writeString(option_11);
        dest.writeString(option_12);
        dest.writeString(option_13);
        dest.writeString(option_14);
        dest.writeString(option_15);
        dest.writeString(option_16);
        dest.writeString(option_17);
        dest.writeString(option_18);
        dest.writeString(option_19);
        dest.writeString(option_20);
        dest.writeString(option_21);
        dest.writeString(option_22);
        dest.writeString(image_first);
        dest.writeString(image_second);
        dest.writeString(signed_do);
        dest.writeString(rto_receipt);

        // The list goes last; writeTypedList has each ScheduleListItemModel write its own four
        // strings.
        dest.writeTypedList(schedules);
    }

    /**
     * Reads values by position, because a Parcel carries no field names. One extra or missing read
     * here or in writeToParcel would push every later value into the wrong field, and the
     * typed-list read at the end would then consume the wrong bytes.
     */
    protected InstallationJobCardDetailModel(Parcel in) {

        status = in.readInt();
        message = in.readString();
        id = in.readString();
        job_id_str = in.readString();
        dealer_code = in.readString();
        dealer_name = in.readString();
        current_time = in.readString();
        customer_name = in.readString();
        model = in.readString();
        serial_number = in.readString();
        engine_number = in.readString();
        chassis_number = in.readString();
        fip_no = in.readString();
        alternator_make_and_no = in.readString();
        battery_make_and_no = in.readString();
        tyre_make_n_no = in.readString();
        front_l = in.readString();
        front_r = in.readString();
        rear_l = in.readString();
        rear_r = in.readString();
        otp_verified = in.readString();
        editable_sd = in.readString();
        // The numbered options are read in the same ascending order in which they were written.
        option_1 = in.readString();
        option_2 = in.readString();
        option_3 = in.readString();
        option_4 = in.readString();
        option_5 = in.readString();
        option_6 = in.readString();
        option_7 = in.readString();
        option_8 = in.readString();
        option_9 = in.readString();
        option_10 = in.readString();
        option_11 = in.readString();
        option_12 = in.readString();
        option_13 = in.readString();
        option_14 = in.readString();
        option_15 = in.readString();
        option_16 = in.readString();
        option_17 = in.readString();
        option_18 = in.readString();
        option_19 = in.readString();
        option_20 = in.readString();
        option_21 = in.readString();
        option_22 = in.readString();
        image_first = in.readString();
        image_second = in.readString();
        signed_do = in.readString();
        rto_receipt = in.readString();

        // createTypedArrayList rebuilds each entry through ScheduleListItemModel.CREATOR. It
        // returns null when a null list was written, so schedules can come back null even though
        // it starts as an empty list.
        schedules = in.createTypedArrayList(ScheduleListItemModel.CREATOR);
    }

    /**
     * The platform looks up this public static field by the exact name CREATOR when unparcelling;
     * renaming it or making it non-static would stop reconstruction.
     */
    public static final Creator<InstallationJobCardDetailModel> CREATOR = new Creator<InstallationJobCardDetailModel>() {
        @Override
        public InstallationJobCardDetailModel createFromParcel(Parcel in) {
            return new InstallationJobCardDetailModel(in);
        }

        // Used when an array of this type is unparcelled; it only allocates, leaving every slot
        // null until filled.
        @Override
        public InstallationJobCardDetailModel[] newArray(int size) {
            return new InstallationJobCardDetailModel[size];
        }
    };
}
