/*
 * Aggregates a whole PDI job card and parcels the entire tree in one pass. The card holds a form
 * model, observations, part lines with charges, a cart detail, ordered cart items, a status and
 * message, and identifying strings for dealer and machine. writeToParcel writes the nested
 * Parcelables and typed lists first, then status, then the strings. The Parcel constructor reads
 * the same fifteen entries in the same order, and each nested model rebuilds itself through its
 * own CREATOR. A null written for any nested model or list comes back as null.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PDIJobCardModel implements Parcelable {
    /**
     * Factory used when this model is read back from a Parcel or allocated as a typed array; it
     * forwards to the protected constructor.
     */
    public static final Creator<PDIJobCardModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new PDIJobCardModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PDIJobCardModel[size];
        }
    };
    /**
     * These three nested models are public and created eagerly, so code can read or replace them
     * without the setters. A fresh card already holds freshly constructed instances of each.
     */
    public PDIFormModel pdi_data = new PDIFormModel();
    public JobPartsMainModel job_parts = new JobPartsMainModel();
    public JobCardCartDetailModel cart_detail = new JobCardCartDetailModel();
    private ArrayList<ObservationModel> observations = new ArrayList<>();
    /**
     * Has the same element type as the cart's own item list, so one CREATOR serves both lists.
     */
    private ArrayList<JobCardCartItemModel> ordered_items = new ArrayList<>();
    /**
     * status is a primitive written with writeInt, so it parcels as 0 when unset, while message
     * may be null.
     */
    private int status;
    private String message;
    private String current_time, editable_sd;
    private String id, dealer_code, dealer_name, engine_number, model, serial_number;

    public PDIJobCardModel() {

    }

    /**
     * Read order is form, observations, parts, cart, ordered items, status, message, then the
     * identifying strings. It must match writeToParcel entry for entry.
     */
    protected PDIJobCardModel(Parcel in) {
        pdi_data = in.readParcelable(PDIFormModel.class.getClassLoader());
        observations = in.createTypedArrayList(ObservationModel.CREATOR);
        job_parts = in.readParcelable(JobPartsMainModel.class.getClassLoader());
        cart_detail = in.readParcelable(JobCardCartDetailModel.class.getClassLoader());
        ordered_items = in.createTypedArrayList(JobCardCartItemModel.CREATOR);
        status = in.readInt();
        message = in.readString();
        id = in.readString();
        dealer_code = in.readString();
        dealer_name = in.readString();

        // After dealer_name come current_time, editable_sd, engine_number, serial_number and
        // model. model is read last even though it is declared before serial_number, which works
        // only because both methods agree.
        current_time = in.readString();
        editable_sd = in.readString();
        engine_number = in.readString();
        serial_number = in.readString();
        model = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested models receive the caller's flags, because writeParcelable passes them on to each
        // model's own writeToParcel.
        dest.writeParcelable(pdi_data, flags);
        dest.writeTypedList(observations);
        dest.writeParcelable(job_parts, flags);
        dest.writeParcelable(cart_detail, flags);
        dest.writeTypedList(ordered_items);
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(dealer_code);
        dest.writeString(dealer_name);

        dest.writeString(current_time);
        dest.writeString(editable_sd);
        dest.writeString(engine_number);
        dest.writeString(serial_number);
        dest.writeString(model);
    }

    public PDIFormModel getPdi_data() {
        return pdi_data;
    }

    public void setPdi_data(PDIFormModel pdi_data) {
        this.pdi_data = pdi_data;
    }

    public ArrayList<ObservationModel> getObservations() {
        return observations;
    }

    public void setObservations(ArrayList<ObservationModel> observations) {
        this.observations = observations;
    }

    public JobPartsMainModel getJob_parts() {
        return job_parts;
    }

    public void setJob_parts(JobPartsMainModel job_parts) {
        this.job_parts = job_parts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDealer_code() {
        return dealer_code;
    }

    public void setDealer_code(String dealer_code) {
        this.dealer_code = dealer_code;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getEditable_sd() {
        return editable_sd;
    }

    public void setEditable_sd(String editable_sd) {
        this.editable_sd = editable_sd;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect what is later
     * parcelled.
     */
    public ArrayList<JobCardCartItemModel> getOrdered_items() {
        return ordered_items;
    }

    public void setOrdered_items(ArrayList<JobCardCartItemModel> ordered_items) {
        this.ordered_items = ordered_items;
    }

    public JobCardCartDetailModel getCart_detail() {
        return cart_detail;
    }

    public void setCart_detail(JobCardCartDetailModel cart_detail) {
        this.cart_detail = cart_detail;
    }
}
