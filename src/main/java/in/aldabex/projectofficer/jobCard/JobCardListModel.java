/*
 * Holds one page of job card list results and round-trips it through an Android Parcel. The page
 * contains an int status, a message, page and total counts, the JobCardItemModel rows and a list
 * of IdValueModel statuses. The three ints and the message go first, then the two typed lists, and
 * the Parcel constructor reads them back in exactly that order.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public class JobCardListModel implements Parcelable {

    private int status;
    private String message;
    /**
     * pages and total are copied as received. Nothing here checks that jobs.size() agrees with
     * either one.
     */
    private int pages;
    private int total;
    /**
     * Both lists start empty for a model built with the no-argument constructor. After
     * unparcelling, each holds whatever createTypedArrayList returned.
     */
    private ArrayList<JobCardItemModel> jobs = new ArrayList<>();
    private ArrayList<IdValueModel> statuses = new ArrayList<>();

    protected JobCardListModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        pages = in.readInt();
        total = in.readInt();
        // createTypedArrayList reads an element count and then calls the given CREATOR once per
        // element. No class names are stored, so these element types must match the ones written.
        jobs = in.createTypedArrayList(JobCardItemModel.CREATOR);
        statuses = in.createTypedArrayList(IdValueModel.CREATOR);
    }

    public JobCardListModel() {

    }

    public static final Creator<JobCardListModel> CREATOR = new Creator<JobCardListModel>() {
        @Override
        public JobCardListModel createFromParcel(Parcel in) {
            return new JobCardListModel(in);
        }

        @Override
        public JobCardListModel[] newArray(int size) {
            return new JobCardListModel[size];
        }
    };

    public ArrayList<JobCardItemModel> getJobs() {
        return jobs;
    }

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<IdValueModel> getStatuses() {
        return statuses;
    }

    public int getTotal() {
        return total;
    }

    public void setJobs(ArrayList<JobCardItemModel> jobs) {
        this.jobs = jobs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatuses(ArrayList<IdValueModel> statuses) {
        this.statuses = statuses;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeInt(pages);
        dest.writeInt(total);
        // A null list is written as a count of -1 and comes back as null, not as an empty list. An
        // empty list writes a count of 0 and comes back empty.
        dest.writeTypedList(jobs);
        dest.writeTypedList(statuses);
    }
}
