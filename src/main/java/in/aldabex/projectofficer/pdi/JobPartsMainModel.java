/*
 * Groups a job card's part lines with the job-level charges and parcels the pair. The list of
 * JobPartItemModel is written as a typed list, then the JobPartOtherModel as a nested Parcelable,
 * and both are read back in that order.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobPartsMainModel implements Parcelable {
    public static final Creator<JobPartsMainModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new JobPartsMainModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new JobPartsMainModel[size];
        }
    };
    /**
     * Both fields start as non-null empty objects, so a fresh instance parcels without null
     * checks. After unparcelling, they are null only if null was written.
     */
    private ArrayList<JobPartItemModel> item = new ArrayList<>();
    private JobPartOtherModel others = new JobPartOtherModel();

    public JobPartsMainModel() {
    }

    protected JobPartsMainModel(Parcel in) {
        // createTypedArrayList pairs with writeTypedList and rebuilds each item through its
        // CREATOR.
        item = in.createTypedArrayList(JobPartItemModel.CREATOR);
        others = in.readParcelable(JobPartOtherModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(item);
        dest.writeParcelable(others, flags);
    }

    public ArrayList<JobPartItemModel> getItem() {
        return item;
    }

    public void setItem(ArrayList<JobPartItemModel> item) {
        this.item = item;
    }

    public JobPartOtherModel getOthers() {
        return others;
    }

    public void setOthers(JobPartOtherModel others) {
        this.others = others;
    }
}
