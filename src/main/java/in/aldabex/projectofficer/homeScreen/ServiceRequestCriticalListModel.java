/*
 * Holds one service request row as a Parcelable: a title, a request id and a service type, all
 * strings. ServiceRequest uses its CREATOR to rebuild its list from a Parcel.
 */
package in.aldabex.projectofficer.homeScreen;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceRequestCriticalListModel implements Parcelable {
    private String title;
    private String service_request_id;
    private String service_type;

    public ServiceRequestCriticalListModel() {
    }

    /**
     * The three strings must be read in the order writeToParcel wrote them: title,
     * service_request_id, service_type. Because every field is a String, swapping two writes would
     * still succeed but put each value in the wrong field.
     */
    protected ServiceRequestCriticalListModel(Parcel in) {
        title = in.readString();
        service_request_id = in.readString();
        service_type = in.readString();
    }

    public static final Creator<ServiceRequestCriticalListModel> CREATOR = new Creator<ServiceRequestCriticalListModel>() {
        @Override
        public ServiceRequestCriticalListModel createFromParcel(Parcel in) {
            return new ServiceRequestCriticalListModel(in);
        }

        @Override
        public ServiceRequestCriticalListModel[] newArray(int size) {
            return new ServiceRequestCriticalListModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getService_request_id() {
        return service_request_id;
    }

    public String getService_type() {
        return service_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setService_request_id(String service_request_id) {
        this.service_request_id = service_request_id;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, since writeString marks a null and readString restores it
        // as null.
        dest.writeString(title);
        dest.writeString(service_request_id);
        dest.writeString(service_type);
    }
}
