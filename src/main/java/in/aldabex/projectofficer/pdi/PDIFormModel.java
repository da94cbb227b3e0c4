/*
 * Holds one record of named text entries, each a String with its own public getter and setter, and
 * lets Android flatten it into a Parcel and rebuild it. Callers either build an empty instance
 * with the no-argument constructor and fill it through the setters, or receive one from CREATOR,
 * which reads the entries back through the protected Parcel constructor. writeToParcel and that
 * constructor share one contract: both walk the fields in the same fixed sequence, so the Nth
 * string written is the Nth string read. No method checks or combines values, so every entry is
 * stored and returned exactly as given, null included.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, and each has exactly one getter and one setter. Beyond parcelling the
 * class has no behaviour. A new field must be added to writeToParcel and to the Parcel constructor
 * at matching positions, or it will not survive a trip through a Parcel.
 */
public class PDIFormModel implements Parcelable {

    /**
     * Leaves the declared defaults in place, so the first group of fields starts as empty strings
     * and the second group, from job_card_no on, starts as null. A caller that reads a getter
     * before calling its setter must be ready for either. Example: new PDIFormModel().getSrid()
     * gives "" but getModel() gives null.
     */
    public PDIFormModel(){

    }

    /**
     * These 68 fields are initialised to empty strings, so on an object made by the no-argument
     * constructor their getters return "" until a setter stores something else. The Parcel
     * constructor overwrites every one of them, and a null that was written comes back as null, so
     * the empty default does not hold after a round trip.
     */
    private String
            id = "",
            srid = "",
            created_at = "",
            scm_date = "",
            scm_no = "",
            tyre_make_n_no = "",
            battery_make_and_no = "",
            alternator_make_and_no = "",
            fip_no = "",
            front_l = "",
            front_r = "",
            hours = "",
            rear_l = "",
            rear_r = "",
            asethetics_1_1_value = "",
            asethetics_1_2_value = "",
            asethetics_1_3_value = "",
            asethetics_1_4_reason = "",
            asethetics_1_4_value = "",
            asethetics_1_5_reason = "",
            asethetics_1_5_value = "",
            brakes_6_1_value = "",
            brakes_6_2_reason = "",
            brakes_6_2_value = "",
            brakes_6_3_reason = "",
            brakes_6_3_value = "",
            clutch_3_1_value = "",
            clutch_3_2_reason = "",
            clutch_3_2_value = "",
            clutch_3_3_reason = "",
            clutch_3_3_value = "",
            electrical_gauges_11_1_value = "",
            electrical_gauges_11_2_value = "",
            electrical_gauges_11_3_value = "",
            electrical_gauges_11_4_value = "",
            electrical_gauges_11_5_value = "",
            electrical_gauges_11_6_value = "",
            electrical_gauges_11_7_reason = "",
            electrical_gauges_11_7_value = "",
            electrical_gauges_11_8_reason = "",
            electrical_gauges_11_8_value = "",
            engine_2_10_value = "",
            engine_2_1_value = "",
            engine_2_2_1_value = "",
            engine_2_2_2_value = "",
            engine_2_3_value = "",
            engine_2_4_value = "",
            engine_2_5_value = "",
            engine_2_6_value = "",
            engine_2_7_value = "",
            engine_2_8_value = "",
            engine_2_9_value = "",
            grease_9_1_value = "",
            grease_9_2_reason = "",
            grease_9_2_value = "",
            leakages_8_1_reason = "",
            leakages_8_1_value = "",
            leakages_8_2_reason = "",
            leakages_8_2_value = "",
            leakages_8_3_reason = "",
            leakages_8_3_value = "",
            leakages_8_4_reason = "",
            leakages_8_4_value = "",
            rear_axle_5_1_value = "",
            rear_axle_5_2_reason = "",
            rear_axle_5_2_value = "",
            rear_axle_5_3_reason = "",
            rear_axle_5_3_value = "";
    /**
     * From here on, fields have no initialiser and default to null on an instance built with the
     * no-argument constructor. Code that calls methods on these values without a null check works
     * only after the matching setter has stored a non-null string, or after a Parcel has supplied
     * one.
     */
    private String job_card_no;
    private String dealer_code;
    private String dealer_name;
    private String model;
    private String serial_number;
    private String engine_number;
    /**
     * Declaration order plays no part in parcelling. What matters is the order inside
     * writeToParcel and the Parcel constructor, where the road test entries travel after the rear
     * axle ones and begin with the 12_10 entry ahead of 12_1.
     */
    private String road_test_check_operations_12_10_value;
    private String road_test_check_operations_12_1_value;
    private String road_test_check_operations_12_2_value;
    private String road_test_check_operations_12_3_value;
    private String road_test_check_operations_12_4_value;
    private String road_test_check_operations_12_5_value;
    private String road_test_check_operations_12_6_value;
    private String road_test_check_operations_12_7_1_value;
    private String road_test_check_operations_12_7_2_value;
    private String road_test_check_operations_12_8_value;
    private String road_test_check_operations_12_9_value;
    /**
     * Only steering items 7_4 and 7_5, and transmission items 4_2 and 4_3, carry a reason field;
     * the other items here hold just a value. The parcel sequence mirrors that exact set.
     */
    private String steering_7_1_value;
    private String steering_7_2_value;
    private String steering_7_3_value;
    private String steering_7_4_reason;
    private String steering_7_4_value;
    private String steering_7_5_reason;
    private String steering_7_5_value;
    private String transmission_4_1_value;
    private String transmission_4_2_reason;
    private String transmission_4_2_value;
    private String transmission_4_3_reason;
    private String transmission_4_3_value;
    private String wheels_10_1_1_value;
    private String wheels_10_1_2_value;
    private String wheels_10_2_value;
    private String wheels_10_3_reason;
    private String wheels_10_3_value;
    private String wheels_10_4_reason;
    private String wheels_10_4_value;

    /**
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them. A
     * Parcel keeps no field names, only a sequence, so the position of each assignment is what
     * ties a stored string to its field. Field initialisers run before this body, but every field
     * is reassigned here, so an empty-string default never outlives it. Outside the package, code
     * other than subclasses reaches this through CREATOR.
     */
    protected PDIFormModel(Parcel in){
        // The first fourteen reads, id through rear_r, match the first fourteen writes.
        id = in.readString();
        srid = in.readString();
        created_at = in.readString();
        scm_date = in.readString();
        scm_no = in.readString();
        tyre_make_n_no = in.readString();
        battery_make_and_no = in.readString();
        alternator_make_and_no = in.readString();
        fip_no = in.readString();
        front_l = in.readString();
        front_r = in.readString();
        hours = in.readString();
        rear_l = in.readString();
        rear_r = in.readString();
        // These six header entries come right after rear_r in the stream, even though they are
        // declared after the check groups. Moving them here without moving the matching writes
        // would give each of them, and every entry after, a neighbour's value.
        job_card_no = in.readString();
        dealer_code = in.readString();
        dealer_name = in.readString();
        model = in.readString();
        serial_number = in.readString();
        engine_number = in.readString();
        // From here the check entries follow their group names in text order: asethetics, brakes,
        // clutch, electrical_gauges, engine, grease, leakages, rear_axle, then
        // road_test_check_operations, steering, transmission and wheels.
        asethetics_1_1_value = in.readString();
        asethetics_1_2_value = in.readString();
        asethetics_1_3_value = in.readString();
        // Each reason is read immediately before its value, as in writeToParcel. The two fields
        // share no other link.
        asethetics_1_4_reason = in.readString();
        asethetics_1_4_value = in.readString();
        asethetics_1_5_reason = in.readString();
        asethetics_1_5_value = in.readString();
        brakes_6_1_value = in.readString();
        brakes_6_2_reason = in.readString();
        brakes_6_2_value = in.readString();
        brakes_6_3_reason = in.readString();
        brakes_6_3_value = in.readString();
        clutch_3_1_value = in.readString();
        clutch_3_2_reason = in.readString();
        clutch_3_2_value = in.readString();
        clutch_3_3_reason = in.readString();
        clutch_3_3_value = in.readString();
        electrical_gauges_11_1_value = in.readString();
        electrical_gauges_11_2_value = in.readString();
        electrical_gauges_11_3_value = in.readString();
        electrical_gauges_11_4_value = in.readString();
        electrical_gauges_11_5_value = in.readString();
        electrical_gauges_11_6_value = in.readString();
        electrical_gauges_11_7_reason = in.readString();
        electrical_gauges_11_7_value = in.readString();
        electrical_gauges_11_8_reason = in.readString();
        electrical_gauges_11_8_value = in.readString();
        // engine_2_10_value comes before engine_2_1_value because the sequence is ordered as text,
        // where "2_10" sorts ahead of "2_1_". writeToParcel uses the same order, so any
        // renumbering must be done in both places.
        engine_2_10_value = in.readString();
        engine_2_1_value = in.readString();
        engine_2_2_1_value = in.readString();
        engine_2_2_2_value = in.readString();
        engine_2_3_value = in.readString();
        engine_2_4_value = in.readString();
        engine_2_5_value = in.readString();
        engine_2_6_value = in.readString();
        engine_2_7_value = in.readString();
        engine_2_8_value = in.readString();
        engine_2_9_value = in.readString();
        grease_9_1_value = in.readString();
        grease_9_2_reason = in.readString();
        grease_9_2_value = in.readString();
        // All four leakage items carry both a reason and a value, so this block alternates reason
        // and value across eight reads.
        leakages_8_1_reason = in.readString();
        leakages_8_1_value = in.readString();
        leakages_8_2_reason = in.readString();
        leakages_8_2_value = in.readString();
        leakages_8_3_reason = in.readString();
        leakages_8_3_value = in.readString();
        leakages_8_4_reason = in.readString();
        leakages_8_4_value = in.readString();
        rear_axle_5_1_value = in.readString();
        rear_axle_5_2_reason = in.readString();
        rear_axle_5_2_value = in.readString();
        rear_axle_5_3_reason = in.readString();
        rear_axle_5_3_value = in.readString();
        // As with the engine entries, 12_10 is read before 12_1, matching the write order exactly.
        road_test_check_operations_12_10_value = in.readString();
        road_test_check_operations_12_1_value = in.readString();
        road_test_check_operations_12_2_value = in.readString();
        road_test_check_operations_12_3_value = in.readString();
        road_test_check_operations_12_4_value = in.readString();
        road_test_check_operations_12_5_value = in.readString();
        road_test_check_operations_12_6_value = in.readString();
        road_test_check_operations_12_7_1_value = in.readString();
        road_test_check_operations_12_7_2_value = in.readString();
        road_test_check_operations_12_8_value = in.readString();
        road_test_check_operations_12_9_value = in.readString();
        steering_7_1_value = in.readString();
        steering_7_2_value = in.readString();
        steering_7_3_value = in.readString();
        steering_7_4_reason = in.readString();
        steering_7_4_value = in.readString();
        steering_7_5_reason = in.readString();
        steering_7_5_value = in.readString();
        transmission_4_1_value = in.readString();
        transmission_4_2_reason = in.readString();
        transmission_4_2_value = in.readString();
        transmission_4_3_reason = in.readString();
        transmission_4_3_value = in.readString();
        wheels_10_1_1_value = in.readString();
        wheels_10_1_2_value = in.readString();
        wheels_10_2_value = in.readString();
        wheels_10_3_reason = in.readString();
        wheels_10_3_value = in.readString();
        wheels_10_4_reason = in.readString();
        // This is the last read and takes the final string writeToParcel appends. In total 104
        // strings are read, one per field, matching the 104 written.
        wheels_10_4_value = in.readString();
    }

    /**
     * Android locates this factory by the field name CREATOR when unparcelling, so it must stay
     * public, static, final and named exactly so.
     */
    public static final Creator<PDIFormModel> CREATOR = new Creator<PDIFormModel>() {
        @Override
        public PDIFormModel createFromParcel(Parcel in) {
            // Hands all reading to the Parcel constructor, which consumes strings from the
            // parcel's current position onward.
            return new PDIFormModel(in);
        }

        @Override
        public PDIFormModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; no instances are
            // created here.
            return new PDIFormModel[size];
        }
    };

    /**
     * Getters return the stored reference with no defaulting. Fields from the empty-initialised
     * group give "" until set, and fields from the later group give null. After a Parcel round
     * trip, either kind may be null if null was written. Getters and setters are listed
     * alphabetically, which has no bearing on parcel order.
     */
    public String getAlternator_make_and_no() {
        return alternator_make_and_no;
    }

    public String getAsethetics_1_1_value() {
        return asethetics_1_1_value;
    }

    public String getAsethetics_1_2_value() {
        return asethetics_1_2_value;
    }

    public String getAsethetics_1_3_value() {
        return asethetics_1_3_value;
    }

    /**
     * This reason getter is separate from the matching value getter. The class enforces no link
     * between the two, so either can be empty or null while the other is set.
     */
    public String getAsethetics_1_4_reason() {
        return asethetics_1_4_reason;
    }

    public String getAsethetics_1_4_value() {
        return asethetics_1_4_value;
    }

    public String getAsethetics_1_5_reason() {
        return asethetics_1_5_reason;
    }

    public String getAsethetics_1_5_value() {
        return asethetics_1_5_value;
    }

    public String getBattery_make_and_no() {
        return battery_make_and_no;
    }

    public String getBrakes_6_1_value() {
        return brakes_6_1_value;
    }

    public String getBrakes_6_2_reason() {
        return brakes_6_2_reason;
    }

    public String getBrakes_6_2_value() {
        return brakes_6_2_value;
    }

    public String getBrakes_6_3_reason() {
        return brakes_6_3_reason;
    }

    public String getBrakes_6_3_value() {
        return brakes_6_3_value;
    }

    public String getClutch_3_1_value() {
        return clutch_3_1_value;
    }

    public String getClutch_3_2_reason() {
        return clutch_3_2_reason;
    }

    public String getClutch_3_2_value() {
        return clutch_3_2_value;
    }

    public String getClutch_3_3_reason() {
        return clutch_3_3_reason;
    }

    public String getClutch_3_3_value() {
        return clutch_3_3_value;
    }

    /**
     * Returned as raw text; nothing here parses it or checks it as a date.
     */
    public String getCreated_at() {
        return created_at;
    }

    /**
     * Null on a fresh instance because dealer_code has no initialiser, unlike created_at just
     * above.
     */
    public String getDealer_code() {
        return dealer_code;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getElectrical_gauges_11_1_value() {
        return electrical_gauges_11_1_value;
    }

    public String getElectrical_gauges_11_2_value() {
        return electrical_gauges_11_2_value;
    }

    public String getElectrical_gauges_11_3_value() {
        return electrical_gauges_11_3_value;
    }

    public String getElectrical_gauges_11_4_value() {
        return electrical_gauges_11_4_value;
    }

    public String getElectrical_gauges_11_5_value() {
        return electrical_gauges_11_5_value;
    }

    public String getElectrical_gauges_11_6_value() {
        return electrical_gauges_11_6_value;
    }

    public String getElectrical_gauges_11_7_reason() {
        return electrical_gauges_11_7_reason;
    }

    public String getElectrical_gauges_11_7_value() {
        return electrical_gauges_11_7_value;
    }

    public String getElectrical_gauges_11_8_reason() {
        return electrical_gauges_11_8_reason;
    }

    public String getElectrical_gauges_11_8_value() {
        return electrical_gauges_11_8_value;
    }

    public String getEngine_2_10_value() {
        return engine_2_10_value;
    }

    public String getEngine_2_1_value() {
        return engine_2_1_value;
    }

    public String getEngine_2_2_1_value() {
        return engine_2_2_1_value;
    }

    public String getEngine_2_2_2_value() {
        return engine_2_2_2_value;
    }

    public String getEngine_2_3_value() {
        return engine_2_3_value;
    }

    public String getEngine_2_4_value() {
        return engine_2_4_value;
    }

    public String getEngine_2_5_value() {
        return engine_2_5_value;
    }

    public String getEngine_2_6_value() {
        return engine_2_6_value;
    }

    public String getEngine_2_7_value() {
        return engine_2_7_value;
    }

    public String getEngine_2_8_value() {
        return engine_2_8_value;
    }

    public String getEngine_2_9_value() {
        return engine_2_9_value;
    }

    /**
     * Unlike the engine_2_ entries, which start as empty strings, this field belongs to the
     * null-defaulting group.
     */
    public String getEngine_number() {
        return engine_number;
    }

    public String getFip_no() {
        return fip_no;
    }

    public String getFront_l() {
        return front_l;
    }

    public String getFront_r() {
        return front_r;
    }

    public String getGrease_9_1_value() {
        return grease_9_1_value;
    }

    public String getGrease_9_2_reason() {
        return grease_9_2_reason;
    }

    public String getGrease_9_2_value() {
        return grease_9_2_value;
    }

    public String getHours() {
        return hours;
    }

    /**
     * Returns "" on a fresh instance; nothing here generates or checks an id.
     */
    public String getId() {
        return id;
    }

    /**
     * Null until setJob_card_no stores a value or a Parcel supplies one.
     */
    public String getJob_card_no() {
        return job_card_no;
    }

    public String getLeakages_8_1_reason() {
        return leakages_8_1_reason;
    }

    public String getLeakages_8_1_value() {
        return leakages_8_1_value;
    }

    public String getLeakages_8_2_reason() {
        return leakages_8_2_reason;
    }

    public String getLeakages_8_2_value() {
        return leakages_8_2_value;
    }

    public String getLeakages_8_3_reason() {
        return leakages_8_3_reason;
    }

    public String getLeakages_8_3_value() {
        return leakages_8_3_value;
    }

    public String getLeakages_8_4_reason() {
        return leakages_8_4_reason;
    }

    public String getLeakages_8_4_value() {
        return leakages_8_4_value;
    }

    public String getModel() {
        return model;
    }

    public String getRear_axle_5_1_value() {
        return rear_axle_5_1_value;
    }

    public String getRear_axle_5_2_reason() {
        return rear_axle_5_2_reason;
    }

    public String getRear_axle_5_2_value() {
        return rear_axle_5_2_value;
    }

    public String getRear_axle_5_3_reason() {
        return rear_axle_5_3_reason;
    }

    public String getRear_axle_5_3_value() {
        return rear_axle_5_3_value;
    }

    public String getRear_l() {
        return rear_l;
    }

    public String getRear_r() {
        return rear_r;
    }

    /**
     * Null on a fresh instance, as is every road test entry, whereas the engine and rear axle
     * entries default to "".
     */
    public String getRoad_test_check_operations_12_10_value() {
        return road_test_check_operations_12_10_value;
    }

    public String getRoad_test_check_operations_12_1_value() {
        return road_test_check_operations_12_1_value;
    }

    public String getRoad_test_check_operations_12_2_value() {
        return road_test_check_operations_12_2_value;
    }

    public String getRoad_test_check_operations_12_3_value() {
        return road_test_check_operations_12_3_value;
    }

    public String getRoad_test_check_operations_12_4_value() {
        return road_test_check_operations_12_4_value;
    }

    public String getRoad_test_check_operations_12_5_value() {
        return road_test_check_operations_12_5_value;
    }

    public String getRoad_test_check_operations_12_6_value() {
        return road_test_check_operations_12_6_value;
    }

    public String getRoad_test_check_operations_12_7_1_value() {
        return road_test_check_operations_12_7_1_value;
    }

    public String getRoad_test_check_operations_12_7_2_value() {
        return road_test_check_operations_12_7_2_value;
    }

    public String getRoad_test_check_operations_12_8_value() {
        return road_test_check_operations_12_8_value;
    }

    public String getRoad_test_check_operations_12_9_value() {
        return road_test_check_operations_12_9_value;
    }

    public String getScm_date() {
        return scm_date;
    }

    public String getScm_no() {
        return scm_no;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getSrid() {
        return srid;
    }

    /**
     * Steering, transmission and wheel getters likewise return null until set, since none of those
     * fields has an initialiser.
     */
    public String getSteering_7_1_value() {
        return steering_7_1_value;
    }

    public String getSteering_7_2_value() {
        return steering_7_2_value;
    }

    public String getSteering_7_3_value() {
        return steering_7_3_value;
    }

    public String getSteering_7_4_reason() {
        return steering_7_4_reason;
    }

    public String getSteering_7_4_value() {
        return steering_7_4_value;
    }

    public String getSteering_7_5_reason() {
        return steering_7_5_reason;
    }

    public String getSteering_7_5_value() {
        return steering_7_5_value;
    }

    public String getTransmission_4_1_value() {
        return transmission_4_1_value;
    }

    public String getTransmission_4_2_reason() {
        return transmission_4_2_reason;
    }

    public String getTransmission_4_2_value() {
        return transmission_4_2_value;
    }

    public String getTransmission_4_3_reason() {
        return transmission_4_3_reason;
    }

    public String getTransmission_4_3_value() {
        return transmission_4_3_value;
    }

    public String getTyre_make_n_no() {
        return tyre_make_n_no;
    }

    public String getWheels_10_1_1_value() {
        return wheels_10_1_1_value;
    }

    public String getWheels_10_1_2_value() {
        return wheels_10_1_2_value;
    }

    public String getWheels_10_2_value() {
        return wheels_10_2_value;
    }

    public String getWheels_10_3_reason() {
        return wheels_10_3_reason;
    }

    public String getWheels_10_3_value() {
        return wheels_10_3_value;
    }

    public String getWheels_10_4_reason() {
        return wheels_10_4_reason;
    }

    public String getWheels_10_4_value() {
        return wheels_10_4_value;
    }

    /**
     * Setters store the argument reference directly, with no trimming, validation or null check.
     * Passing null replaces an empty default with null, so later getters return null.
     */
    public void setAlternator_make_and_no(String alternator_make_and_no) {
        this.alternator_make_and_no = alternator_make_and_no;
    }

    public void setAsethetics_1_1_value(String asethetics_1_1_value) {
        this.asethetics_1_1_value = asethetics_1_1_value;
    }

    public void setAsethetics_1_2_value(String asethetics_1_2_value) {
        this.asethetics_1_2_value = asethetics_1_2_value;
    }

    public void setAsethetics_1_3_value(String asethetics_1_3_value) {
        this.asethetics_1_3_value = asethetics_1_3_value;
    }

    /**
     * Setting a reason leaves the matching value field untouched, and the reverse holds for value
     * setters.
     */
    public void setAsethetics_1_4_reason(String asethetics_1_4_reason) {
        this.asethetics_1_4_reason = asethetics_1_4_reason;
    }

    public void setAsethetics_1_4_value(String asethetics_1_4_value) {
        this.asethetics_1_4_value = asethetics_1_4_value;
    }

    public void setAsethetics_1_5_reason(String asethetics_1_5_reason) {
        this.asethetics_1_5_reason = asethetics_1_5_reason;
    }

    public void setAsethetics_1_5_value(String asethetics_1_5_value) {
        this.asethetics_1_5_value = asethetics_1_5_value;
    }

    public void setBattery_make_and_no(String battery_make_and_no) {
        this.battery_make_and_no = battery_make_and_no;
    }

    public void setBrakes_6_1_value(String brakes_6_1_value) {
        this.brakes_6_1_value = brakes_6_1_value;
    }

    public void setBrakes_6_2_reason(String brakes_6_2_reason) {
        this.brakes_6_2_reason = brakes_6_2_reason;
    }

    public void setBrakes_6_2_value(String brakes_6_2_value) {
        this.brakes_6_2_value = brakes_6_2_value;
    }

    public void setBrakes_6_3_reason(String brakes_6_3_reason) {
        this.brakes_6_3_reason = brakes_6_3_reason;
    }

    public void setBrakes_6_3_value(String brakes_6_3_value) {
        this.brakes_6_3_value = brakes_6_3_value;
    }

    public void setClutch_3_1_value(String clutch_3_1_value) {
        this.clutch_3_1_value = clutch_3_1_value;
    }

    public void setClutch_3_2_reason(String clutch_3_2_reason) {
        this.clutch_3_2_reason = clutch_3_2_reason;
    }

    public void setClutch_3_2_value(String clutch_3_2_value) {
        this.clutch_3_2_value = clutch_3_2_value;
    }

    public void setClutch_3_3_reason(String clutch_3_3_reason) {
        this.clutch_3_3_reason = clutch_3_3_reason;
    }

    public void setClutch_3_3_value(String clutch_3_3_value) {
        this.clutch_3_3_value = clutch_3_3_value;
    }

    /**
     * Any text is accepted and carried through a Parcel unchanged; its format is whatever the
     * caller supplies.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDealer_code(String dealer_code) {
        this.dealer_code = dealer_code;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public void setElectrical_gauges_11_1_value(String electrical_gauges_11_1_value) {
        this.electrical_gauges_11_1_value = electrical_gauges_11_1_value;
    }

    public void setElectrical_gauges_11_2_value(String electrical_gauges_11_2_value) {
        this.electrical_gauges_11_2_value = electrical_gauges_11_2_value;
    }

    public void setElectrical_gauges_11_3_value(String electrical_gauges_11_3_value) {
        this.electrical_gauges_11_3_value = electrical_gauges_11_3_value;
    }

    public void setElectrical_gauges_11_4_value(String electrical_gauges_11_4_value) {
        this.electrical_gauges_11_4_value = electrical_gauges_11_4_value;
    }

    public void setElectrical_gauges_11_5_value(String electrical_gauges_11_5_value) {
        this.electrical_gauges_11_5_value = electrical_gauges_11_5_value;
    }

    public void setElectrical_gauges_11_6_value(String electrical_gauges_11_6_value) {
        this.electrical_gauges_11_6_value = electrical_gauges_11_6_value;
    }

    public void setElectrical_gauges_11_7_reason(String electrical_gauges_11_7_reason) {
        this.electrical_gauges_11_7_reason = electrical_gauges_11_7_reason;
    }

    public void setElectrical_gauges_11_7_value(String electrical_gauges_11_7_value) {
        this.electrical_gauges_11_7_value = electrical_gauges_11_7_value;
    }

    public void setElectrical_gauges_11_8_reason(String electrical_gauges_11_8_reason) {
        this.electrical_gauges_11_8_reason = electrical_gauges_11_8_reason;
    }

    public void setElectrical_gauges_11_8_value(String electrical_gauges_11_8_value) {
        this.electrical_gauges_11_8_value = electrical_gauges_11_8_value;
    }

    public void setEngine_2_10_value(String engine_2_10_value) {
        this.engine_2_10_value = engine_2_10_value;
    }

    public void setEngine_2_1_value(String engine_2_1_value) {
        this.engine_2_1_value = engine_2_1_value;
    }

    public void setEngine_2_2_1_value(String engine_2_2_1_value) {
        this.engine_2_2_1_value = engine_2_2_1_value;
    }

    public void setEngine_2_2_2_value(String engine_2_2_2_value) {
        this.engine_2_2_2_value = engine_2_2_2_value;
    }

    public void setEngine_2_3_value(String engine_2_3_value) {
        this.engine_2_3_value = engine_2_3_value;
    }

    public void setEngine_2_4_value(String engine_2_4_value) {
        this.engine_2_4_value = engine_2_4_value;
    }

    public void setEngine_2_5_value(String engine_2_5_value) {
        this.engine_2_5_value = engine_2_5_value;
    }

    public void setEngine_2_6_value(String engine_2_6_value) {
        this.engine_2_6_value = engine_2_6_value;
    }

    public void setEngine_2_7_value(String engine_2_7_value) {
        this.engine_2_7_value = engine_2_7_value;
    }

    public void setEngine_2_8_value(String engine_2_8_value) {
        this.engine_2_8_value = engine_2_8_value;
    }

    public void setEngine_2_9_value(String engine_2_9_value) {
        this.engine_2_9_value = engine_2_9_value;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public void setFip_no(String fip_no) {
        this.fip_no = fip_no;
    }

    public void setFront_l(String front_l) {
        this.front_l = front_l;
    }

    public void setFront_r(String front_r) {
        this.front_r = front_r;
    }

    public void setGrease_9_1_value(String grease_9_1_value) {
        this.grease_9_1_value = grease_9_1_value;
    }

    public void setGrease_9_2_reason(String grease_9_2_reason) {
        this.grease_9_2_reason = grease_9_2_reason;
    }

    public void setGrease_9_2_value(String grease_9_2_value) {
        this.grease_9_2_value = grease_9_2_value;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    /**
     * Accepts any string, including "" or null; the class never compares ids between instances.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * After this call the field is no longer null, unless null was passed.
     */
    public void setJob_card_no(String job_card_no) {
        this.job_card_no = job_card_no;
    }

    public void setLeakages_8_1_reason(String leakages_8_1_reason) {
        this.leakages_8_1_reason = leakages_8_1_reason;
    }

    public void setLeakages_8_1_value(String leakages_8_1_value) {
        this.leakages_8_1_value = leakages_8_1_value;
    }

    public void setLeakages_8_2_reason(String leakages_8_2_reason) {
        this.leakages_8_2_reason = leakages_8_2_reason;
    }

    public void setLeakages_8_2_value(String leakages_8_2_value) {
        this.leakages_8_2_value = leakages_8_2_value;
    }

    public void setLeakages_8_3_reason(String leakages_8_3_reason) {
        this.leakages_8_3_reason = leakages_8_3_reason;
    }

    public void setLeakages_8_3_value(String leakages_8_3_value) {
        this.leakages_8_3_value = leakages_8_3_value;
    }

    public void setLeakages_8_4_reason(String leakages_8_4_reason) {
        this.leakages_8_4_reason = leakages_8_4_reason;
    }

    public void setLeakages_8_4_value(String leakages_8_4_value) {
        this.leakages_8_4_value = leakages_8_4_value;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRear_axle_5_1_value(String rear_axle_5_1_value) {
        this.rear_axle_5_1_value = rear_axle_5_1_value;
    }

    public void setRear_axle_5_2_reason(String rear_axle_5_2_reason) {
        this.rear_axle_5_2_reason = rear_axle_5_2_reason;
    }

    public void setRear_axle_5_2_value(String rear_axle_5_2_value) {
        this.rear_axle_5_2_value = rear_axle_5_2_value;
    }

    public void setRear_axle_5_3_reason(String rear_axle_5_3_reason) {
        this.rear_axle_5_3_reason = rear_axle_5_3_reason;
    }

    public void setRear_axle_5_3_value(String rear_axle_5_3_value) {
        this.rear_axle_5_3_value = rear_axle_5_3_value;
    }

    public void setRear_l(String rear_l) {
        this.rear_l = rear_l;
    }

    public void setRear_r(String rear_r) {
        this.rear_r = rear_r;
    }

    /**
     * Road test setters, like the rest, only assign. The 12_10 entry is parcelled before 12_1 no
     * matter which one is set first.
     */
    public void setRoad_test_check_operations_12_10_value(String road_test_check_operations_12_10_value) {
        this.road_test_check_operations_12_10_value = road_test_check_operations_12_10_value;
    }

    public void setRoad_test_check_operations_12_1_value(String road_test_check_operations_12_1_value) {
        this.road_test_check_operations_12_1_value = road_test_check_operations_12_1_value;
    }

    public void setRoad_test_check_operations_12_2_value(String road_test_check_operations_12_2_value) {
        this.road_test_check_operations_12_2_value = road_test_check_operations_12_2_value;
    }

    public void setRoad_test_check_operations_12_3_value(String road_test_check_operations_12_3_value) {
        this.road_test_check_operations_12_3_value = road_test_check_operations_12_3_value;
    }

    public void setRoad_test_check_operations_12_4_value(String road_test_check_operations_12_4_value) {
        this.road_test_check_operations_12_4_value = road_test_check_operations_12_4_value;
    }

    public void setRoad_test_check_operations_12_5_value(String road_test_check_operations_12_5_value) {
        this.road_test_check_operations_12_5_value = road_test_check_operations_12_5_value;
    }

    public void setRoad_test_check_operations_12_6_value(String road_test_check_operations_12_6_value) {
        this.road_test_check_operations_12_6_value = road_test_check_operations_12_6_value;
    }

    public void setRoad_test_check_operations_12_7_1_value(String road_test_check_operations_12_7_1_value) {
        this.road_test_check_operations_12_7_1_value = road_test_check_operations_12_7_1_value;
    }

    public void setRoad_test_check_operations_12_7_2_value(String road_test_check_operations_12_7_2_value) {
        this.road_test_check_operations_12_7_2_value = road_test_check_operations_12_7_2_value;
    }

    public void setRoad_test_check_operations_12_8_value(String road_test_check_operations_12_8_value) {
        this.road_test_check_operations_12_8_value = road_test_check_operations_12_8_value;
    }

    public void setRoad_test_check_operations_12_9_value(String road_test_check_operations_12_9_value) {
        this.road_test_check_operations_12_9_value = road_test_check_operations_12_9_value;
    }

    public void setScm_date(String scm_date) {
        this.scm_date = scm_date;
    }

    public void setScm_no(String scm_no) {
        this.scm_no = scm_no;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    public void setSteering_7_1_value(String steering_7_1_value) {
        this.steering_7_1_value = steering_7_1_value;
    }

    public void setSteering_7_2_value(String steering_7_2_value) {
        this.steering_7_2_value = steering_7_2_value;
    }

    public void setSteering_7_3_value(String steering_7_3_value) {
        this.steering_7_3_value = steering_7_3_value;
    }

    public void setSteering_7_4_reason(String steering_7_4_reason) {
        this.steering_7_4_reason = steering_7_4_reason;
    }

    public void setSteering_7_4_value(String steering_7_4_value) {
        this.steering_7_4_value = steering_7_4_value;
    }

    public void setSteering_7_5_reason(String steering_7_5_reason) {
        this.steering_7_5_reason = steering_7_5_reason;
    }

    public void setSteering_7_5_value(String steering_7_5_value) {
        this.steering_7_5_value = steering_7_5_value;
    }

    public void setTransmission_4_1_value(String transmission_4_1_value) {
        this.transmission_4_1_value = transmission_4_1_value;
    }

    public void setTransmission_4_2_reason(String transmission_4_2_reason) {
        this.transmission_4_2_reason = transmission_4_2_reason;
    }

    public void setTransmission_4_2_value(String transmission_4_2_value) {
        this.transmission_4_2_value = transmission_4_2_value;
    }

    public void setTransmission_4_3_reason(String transmission_4_3_reason) {
        this.transmission_4_3_reason = transmission_4_3_reason;
    }

    public void setTransmission_4_3_value(String transmission_4_3_value) {
        this.transmission_4_3_value = transmission_4_3_value;
    }

    public void setTyre_make_n_no(String tyre_make_n_no) {
        this.tyre_make_n_no = tyre_make_n_no;
    }

    /**
     * Wheel setters only assign; these fields are parcelled last, in the order the wheel writes
     * appear below.
     */
    public void setWheels_10_1_1_value(String wheels_10_1_1_value) {
        this.wheels_10_1_1_value = wheels_10_1_1_value;
    }

    public void setWheels_10_1_2_value(String wheels_10_1_2_value) {
        this.wheels_10_1_2_value = wheels_10_1_2_value;
    }

    public void setWheels_10_2_value(String wheels_10_2_value) {
        this.wheels_10_2_value = wheels_10_2_value;
    }

    public void setWheels_10_3_reason(String wheels_10_3_reason) {
        this.wheels_10_3_reason = wheels_10_3_reason;
    }

    public void setWheels_10_3_value(String wheels_10_3_value) {
        this.wheels_10_3_value = wheels_10_3_value;
    }

    public void setWheels_10_4_reason(String wheels_10_4_reason) {
        this.wheels_10_4_reason = wheels_10_4_reason;
    }

    public void setWheels_10_4_value(String wheels_10_4_value) {
        this.wheels_10_4_value = wheels_10_4_value;
    }

    /**
     * Returns 0 because the flattened form holds only strings and no file descriptors, so the
     * CONTENTS_FILE_DESCRIPTOR flag does not apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends each field as one string in a fixed order that the Parcel constructor reads back
     * position by position. The flags argument is ignored, since plain strings need no special
     * handling. writeString accepts null, so unset fields are written as null and come back as
     * null. Example: with job_card_no null and dealer_code "D1", the 15th write is null and the
     * 16th is "D1", and the constructor's 15th and 16th reads restore exactly those.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id is written first, so it is the first string read back. Any new field must be inserted
        // at the same index here and in the constructor.
        parcel.writeString(id);
        parcel.writeString(srid);
        parcel.writeString(created_at);
        parcel.writeString(scm_date);
        parcel.writeString(scm_no);
        parcel.writeString(tyre_make_n_no);
        parcel.writeString(battery_make_and_no);
        parcel.writeString(alternator_make_and_no);
        parcel.writeString(fip_no);
        parcel.writeString(front_l);
        parcel.writeString(front_r);
        parcel.writeString(hours);
        parcel.writeString(rear_l);
        parcel.writeString(rear_r);
        // Written after rear_r and before the check entries, as in the constructor, even though
        // these fields are declared after the check groups.
        parcel.writeString(job_card_no);
        parcel.writeString(dealer_code);
        parcel.writeString(dealer_name);
        parcel.writeString(model);
        parcel.writeString(serial_number);
        parcel.writeString(engine_number);
        // Check entries start here. In each item that has a reason, the reason string comes before
        // the value string, matching the reads.
        parcel.writeString(asethetics_1_1_value);
        parcel.writeString(asethetics_1_2_value);
        parcel.writeString(asethetics_1_3_value);
        parcel.writeString(asethetics_1_4_reason);
        parcel.writeString(asethetics_1_4_value);
        parcel.writeString(asethetics_1_5_reason);
        parcel.writeString(asethetics_1_5_value);
        parcel.writeString(brakes_6_1_value);
        parcel.writeString(brakes_6_2_reason);
        parcel.writeString(brakes_6_2_value);
        parcel.writeString(brakes_6_3_reason);
        parcel.writeString(brakes_6_3_value);
        parcel.writeString(clutch_3_1_value);
        parcel.writeString(clutch_3_2_reason);
        parcel.writeString(clutch_3_2_value);
        parcel.writeString(clutch_3_3_reason);
        parcel.writeString(clutch_3_3_value);
        parcel.writeString(electrical_gauges_11_1_value);
        parcel.writeString(electrical_gauges_11_2_value);
        parcel.writeString(electrical_gauges_11_3_value);
        parcel.writeString(electrical_gauges_11_4_value);
        parcel.writeString(electrical_gauges_11_5_value);
        parcel.writeString(electrical_gauges_11_6_value);
        parcel.writeString(electrical_gauges_11_7_reason);
        parcel.writeString(electrical_gauges_11_7_value);
        parcel.writeString(electrical_gauges_11_8_reason);
        parcel.writeString(electrical_gauges_11_8_value);
        // engine_2_10_value comes before engine_2_1_value here exactly as in the constructor.
        // Swapping only one side would exchange the two values on every round trip.
        parcel.writeString(engine_2_10_value);
        parcel.writeString(engine_2_1_value);
        parcel.writeString(engine_2_2_1_value);
        parcel.writeString(engine_2_2_2_value);
        parcel.writeString(engine_2_3_value);
        parcel.writeString(engine_2_4_value);
        parcel.writeString(engine_2_5_value);
        parcel.writeString(engine_2_6_value);
        parcel.writeString(engine_2_7_value);
        parcel.writeString(engine_2_8_value);
        parcel.writeString(engine_2_9_value);
        parcel.writeString(grease_9_1_value);
        parcel.writeString(grease_9_2_reason);
        parcel.writeString(grease_9_2_value);
        parcel.writeString(leakages_8_1_reason);
        parcel.writeString(leakages_8_1_value);
        parcel.writeString(leakages_8_2_reason);
        parcel.writeString(leakages_8_2_value);
        parcel.writeString(leakages_8_3_reason);
        parcel.writeString(leakages_8_3_value);
        parcel.writeString(leakages_8_4_reason);
        parcel.writeString(leakages_8_4_value);
        parcel.writeString(rear_axle_5_1_value);
        parcel.writeString(rear_axle_5_2_reason);
        parcel.writeString(rear_axle_5_2_value);
        parcel.writeString(rear_axle_5_3_reason);
        parcel.writeString(rear_axle_5_3_value);
        // Road test entries begin the run of null-defaulting groups, so an instance whose setters
        // were never called writes null for each of them and for every entry after.
        parcel.writeString(road_test_check_operations_12_10_value);
        parcel.writeString(road_test_check_operations_12_1_value);
        parcel.writeString(road_test_check_operations_12_2_value);
        parcel.writeString(road_test_check_operations_12_3_value);
        parcel.writeString(road_test_check_operations_12_4_value);
        parcel.writeString(road_test_check_operations_12_5_value);
        parcel.writeString(road_test_check_operations_12_6_value);
        parcel.writeString(road_test_check_operations_12_7_1_value);
        parcel.writeString(road_test_check_operations_12_7_2_value);
        parcel.writeString(road_test_check_operations_12_8_value);
        parcel.writeString(road_test_check_operations_12_9_value);
        parcel.writeString(steering_7_1_value);
        parcel.writeString(steering_7_2_value);
        parcel.writeString(steering_7_3_value);
        parcel.writeString(steering_7_4_reason);
        parcel.writeString(steering_7_4_value);
        parcel.writeString(steering_7_5_reason);
        parcel.writeString(steering_7_5_value);
        parcel.writeString(transmission_4_1_value);
        parcel.writeString(transmission_4_2_reason);
        parcel.writeString(transmission_4_2_value);
        parcel.writeString(transmission_4_3_reason);
        parcel.writeString(transmission_4_3_value);
        // Wheel entries close the sequence. A field added to the class must go after
        // wheels_10_4_value here and after the matching read, or be inserted at the same index in
        // both.
        parcel.writeString(wheels_10_1_1_value);
        parcel.writeString(wheels_10_1_2_value);
        parcel.writeString(wheels_10_2_value);
        parcel.writeString(wheels_10_3_reason);
        parcel.writeString(wheels_10_3_value);
        parcel.writeString(wheels_10_4_reason);
        // After this final write the parcel holds 104 strings for this object. Anything a caller
        // writes next starts exactly where the constructor's last read stops.
        parcel.writeString(wheels_10_4_value);
    }
}
