/*
 * Pairs a list of critical service request entries with an int count and moves both through a
 * Parcel. The list is written first and the count second, and the constructor reads them back in
 * that order through ServiceRequestCriticalListModel.CREATOR.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceRequest implements Parcelable {
    private ArrayList<ServiceRequestCriticalListModel> list=new ArrayList<>();
    /**
     * count is kept apart from list, and nothing here ties it to list.size().
     */
    private int count;

    public ServiceRequest() {
    }

    /**
     * A null list written by writeTypedList reads back as null, so getList can return null after a
     * round trip even though a new object starts with an empty list.
     */
    protected ServiceRequest(Parcel in) {
        list = in.createTypedArrayList(ServiceRequestCriticalListModel.CREATOR);
        count = in.readInt();
    }

    public static final Creator<ServiceRequest> CREATOR = new Creator<ServiceRequest>() {
        @Override
        public ServiceRequest createFromParcel(Parcel in) {
            return new ServiceRequest(in);
        }

        @Override
        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };

    public ArrayList<ServiceRequestCriticalListModel> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<ServiceRequestCriticalListModel> list) {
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
