/*
 * Carries ten int counters, one per home screen section such as catalogue, enquires, events,
 * job_card and service_request. They move through a Parcel as a flat run of ints. Every field is
 * an int, so the Parcel keeps nothing that would catch a mismatch, and writeToParcel and the
 * Parcel constructor must list the fields in exactly the same order.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdatesModel implements Parcelable {

    /**
     * Every counter is 0 after the no-arg constructor, so a counter that was never set reads the
     * same as a real zero.
     */
    private int catalogue;
    private int enquires;
    private int events;
    private int job_card;
    private int service_request;
    private int spare_parts;
    private int training;
    private int free_evealution;
    private int loan;
    private int demo_request;

    public UpdatesModel() {
    }

    /**
     * Adding a counter means putting it at the same position here and in writeToParcel. Swapping
     * two reads, such as loan before free_evealution, would quietly exchange their values with no
     * error.
     */
    protected UpdatesModel(Parcel in) {
        catalogue = in.readInt();
        enquires = in.readInt();
        events = in.readInt();
        job_card = in.readInt();
        service_request = in.readInt();
        spare_parts = in.readInt();
        training = in.readInt();
        free_evealution = in.readInt();
        loan = in.readInt();
        demo_request = in.readInt();
    }

    public static final Creator<UpdatesModel> CREATOR = new Creator<UpdatesModel>() {
        @Override
        public UpdatesModel createFromParcel(Parcel in) {
            return new UpdatesModel(in);
        }

        @Override
        public UpdatesModel[] newArray(int size) {
            return new UpdatesModel[size];
        }
    };

    public int getCatalogue() {
        return catalogue;
    }

    public int getEnquires() {
        return enquires;
    }

    public int getEvents() {
        return events;
    }

    public int getJob_card() {
        return job_card;
    }

    public int getService_request() {
        return service_request;
    }

    public int getSpare_parts() {
        return spare_parts;
    }

    public int getTraining() {
        return training;
    }

    public int getFree_evealution() {
        return free_evealution;
    }

    public int getLoan() {
        return loan;
    }

    public int getDemo_request() {
        return demo_request;
    }

    public void setCatalogue(int catalogue) {
        this.catalogue = catalogue;
    }

    public void setEnquires(int enquires) {
        this.enquires = enquires;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public void setJob_card(int job_card) {
        this.job_card = job_card;
    }

    public void setService_request(int service_request) {
        this.service_request = service_request;
    }

    public void setSpare_parts(int spare_parts) {
        this.spare_parts = spare_parts;
    }

    public void setTraining(int training) {
        this.training = training;
    }

    public void setFree_evealution(int free_evealution) {
        this.free_evealution = free_evealution;
    }

    public void setLoan(int loan) {
        this.loan = loan;
    }

    public void setDemo_request(int demo_request) {
        this.demo_request = demo_request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeInt adds one int entry, and the ten writes are matched one to one by the ten
        // reads in the Parcel constructor.
        dest.writeInt(catalogue);
        dest.writeInt(enquires);
        dest.writeInt(events);
        dest.writeInt(job_card);
        dest.writeInt(service_request);
        dest.writeInt(spare_parts);
        dest.writeInt(training);
        dest.writeInt(free_evealution);
        dest.writeInt(loan);
        dest.writeInt(demo_request);
    }
}
