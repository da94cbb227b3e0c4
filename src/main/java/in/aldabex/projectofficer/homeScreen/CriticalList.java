/*
 * Groups a ServiceRequest, a JobCard and a CriticalEvent so the three travel together in one
 * Parcel. writeToParcel nests each part with writeParcelable, and the Parcel constructor reads
 * them back with readParcelable in the same fixed order: service_request, job_card, events.
 * Reordering either side would hand each read the wrong part's data. Fields start as fresh
 * instances, so a default-constructed object has no null parts unless a setter stores null.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

public class CriticalList implements Parcelable {
    private ServiceRequest service_request = new ServiceRequest();
    private JobCard job_card= new JobCard();
    private CriticalEvent events = new CriticalEvent();

    public CriticalList() {
    }


    /**
     * Each class loader lets readParcelable find the nested type's CREATOR. A part that was
     * written as null comes back null and overrides the field's default instance.
     */
    protected CriticalList(Parcel in) {
        service_request = in.readParcelable(ServiceRequest.class.getClassLoader());
        job_card = in.readParcelable(JobCard.class.getClassLoader());
        events = in.readParcelable(CriticalEvent.class.getClassLoader());
    }

    public static final Creator<CriticalList> CREATOR = new Creator<CriticalList>() {
        @Override
        public CriticalList createFromParcel(Parcel in) {
            return new CriticalList(in);
        }

        @Override
        public CriticalList[] newArray(int size) {
            return new CriticalList[size];
        }
    };

    public CriticalEvent getEvents() {
        return events;
    }

    public JobCard getJob_card() {
        return job_card;
    }

    public ServiceRequest getService_request() {
        return service_request;
    }

    public void setEvents(CriticalEvent events) {
        this.events = events;
    }

    public void setJob_card(JobCard job_card) {
        this.job_card = job_card;
    }

    public void setService_request(ServiceRequest service_request) {
        this.service_request = service_request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same flags are passed to every nested object, so each part is written under this
        // object's write context.
        dest.writeParcelable(service_request, flags);
        dest.writeParcelable(job_card, flags);
        dest.writeParcelable(events, flags);
    }
}
