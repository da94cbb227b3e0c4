/*
 * Pairs a list of job card entries with an int count and carries both through a Parcel. The list
 * is written first and the count second, and both are read back in that order.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobCard implements Parcelable {
    private ArrayList<JobcardHomePageModel> list=new ArrayList<>();
    /**
     * count is stored on its own and is not derived from list.size(), so the two can differ unless
     * the caller keeps them in step.
     */
    private int count;

    public JobCard() {
    }

    protected JobCard(Parcel in) {
        // If a null list was written, createTypedArrayList gives back null, so getList can return
        // null after a round trip.
        list = in.createTypedArrayList(JobcardHomePageModel.CREATOR);
        count = in.readInt();
    }

    public static final Creator<JobCard> CREATOR = new Creator<JobCard>() {
        @Override
        public JobCard createFromParcel(Parcel in) {
            return new JobCard(in);
        }

        @Override
        public JobCard[] newArray(int size) {
            return new JobCard[size];
        }
    };

    public ArrayList<JobcardHomePageModel> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<JobcardHomePageModel> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeInt(count);
    }
}
