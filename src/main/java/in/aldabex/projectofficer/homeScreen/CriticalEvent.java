/*
 * Carries a count alongside a list of EventCriticalListModel entries and moves both through an
 * Android Parcel. The Parcel constructor reads in the same order writeToParcel writes, list first
 * and count second, so the two methods must change together. The count is stored on its own and is
 * not derived from the list's size.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CriticalEvent implements Parcelable {
    private int count;
    /**
     * Starts empty so a default-constructed instance returns a non-null list from getList and
     * writes an empty typed list.
     */
    private ArrayList<EventCriticalListModel> list  = new ArrayList<>();

    public CriticalEvent() {
    }

    /**
     * The list rebuilt from the parcel replaces the default empty list; reading count first would
     * misalign both values.
     */
    protected CriticalEvent(Parcel in) {
        list = in.createTypedArrayList(EventCriticalListModel.CREATOR);
        count = in.readInt();
    }

    public static final Creator<CriticalEvent> CREATOR = new Creator<CriticalEvent>() {
        @Override
        public CriticalEvent createFromParcel(Parcel in) {
            return new CriticalEvent(in);
        }

        @Override
        public CriticalEvent[] newArray(int size) {
            return new CriticalEvent[size];
        }
    };

    public int getCount() {
        return count;
    }

    public ArrayList<EventCriticalListModel> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<EventCriticalListModel> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel, which is why the reader needs
        // EventCriticalListModel.CREATOR.
        dest.writeTypedList(list);
        dest.writeInt(count);
    }
}
