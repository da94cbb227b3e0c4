/*
 * Wraps a single notification response, made of an int status, a message and one NotificationModel
 * detail, and moves it across a Parcel. writeToParcel writes detail, then status, then message,
 * and the Parcel constructor reads them in that same order, so the two must change together.
 */
package in.aldabex.projectofficer.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationDetailModel implements Parcelable {

    private int status;
    private String message;
    /**
     * Starts as an empty NotificationModel, so getDetail is non-null unless setDetail is given
     * null.
     */
    public NotificationModel detail= new NotificationModel();

    public NotificationModel getDetail() {
        return detail;
    }

    public void setDetail(NotificationModel detail) {
        this.detail = detail;
    }

    public NotificationDetailModel() {
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }



    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    protected NotificationDetailModel(Parcel in) {
        // Read with NotificationModel's class loader so the class name stored by writeParcelable
        // can be resolved.
        detail = in.readParcelable(NotificationModel.class.getClassLoader());
        this.status = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<NotificationDetailModel> CREATOR = new Creator<NotificationDetailModel>() {
        @Override
        public NotificationDetailModel createFromParcel(Parcel in) {
            return new NotificationDetailModel(in);
        }

        @Override
        public NotificationDetailModel[] newArray(int size) {
            return new NotificationDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.detail, flags);
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }
}
