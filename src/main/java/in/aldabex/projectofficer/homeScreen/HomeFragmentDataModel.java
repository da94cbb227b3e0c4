/*
 * Bundles the home screen payload into one Parcelable so it can travel through a Parcel as a unit:
 * an updates counter set, special offers, a training list, a critical list and a notification
 * count. writeToParcel writes each nested piece and the Parcel constructor reads it back, both in
 * one fixed order. The two must stay aligned, because Parcel entries carry no field names.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import in.aldabex.projectofficer.training.TrainingModel;

public class HomeFragmentDataModel implements Parcelable {
    /**
     * Fields start as empty objects so a model built with the no-arg constructor gives non-null
     * getters. The Parcel constructor and the setters replace them, and a null passed to a setter
     * comes back as null after a round trip.
     */
    private UpdatesModel updates = new UpdatesModel();
    private SpecialOffers special_offer = new SpecialOffers();
    private ArrayList<TrainingModel> trainings = new ArrayList<>();
    private CriticalList critical_list = new CriticalList();
    private int notification_count;

    public HomeFragmentDataModel() {
    }

    /**
     * Reads updates, special_offer, trainings, critical_list, then notification_count. Adding or
     * moving a field here without the same change in writeToParcel shifts every later read.
     */
    protected HomeFragmentDataModel(Parcel in) {
        updates = in.readParcelable(UpdatesModel.class.getClassLoader());
        special_offer = in.readParcelable(SpecialOffers.class.getClassLoader());
        trainings = in.createTypedArrayList(TrainingModel.CREATOR);
        critical_list = in.readParcelable(CriticalList.class.getClassLoader());
        notification_count = in.readInt();
    }

    public static final Creator<HomeFragmentDataModel> CREATOR = new Creator<HomeFragmentDataModel>() {
        @Override
        public HomeFragmentDataModel createFromParcel(Parcel in) {
            return new HomeFragmentDataModel(in);
        }

        @Override
        public HomeFragmentDataModel[] newArray(int size) {
            return new HomeFragmentDataModel[size];
        }
    };

    public UpdatesModel getUpdates() {
        return updates;
    }

    public SpecialOffers getSpecial_offer() {
        return special_offer;
    }

    public ArrayList<TrainingModel> getTrainings() {
        return trainings;
    }

    public CriticalList getCritical_list() {
        return critical_list;
    }

    public int getNotification_count() {
        return notification_count;
    }

    public void setCritical_list(CriticalList critical_list) {
        this.critical_list = critical_list;
    }

    public void setNotification_count(int notification_count) {
        this.notification_count = notification_count;
    }

    public void setSpecial_offer(SpecialOffers special_offer) {
        this.special_offer = special_offer;
    }

    public void setTrainings(ArrayList<TrainingModel> trainings) {
        this.trainings = trainings;
    }

    public void setUpdates(UpdatesModel updates) {
        this.updates = updates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its data, which is why the
        // reading side passes each class's loader.
        dest.writeParcelable(updates, flags);
        dest.writeParcelable(special_offer, flags);
        // The typed list is written without class names, so reading it back depends on
        // TrainingModel.CREATOR.
        dest.writeTypedList(trainings);
        dest.writeParcelable(critical_list, flags);
        dest.writeInt(notification_count);
    }
}
