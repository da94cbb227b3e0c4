/*
 * Describes one notification: id, title, body, creation time, read flag and a nested
 * NotificationDataModel holding type and type_id. It moves the whole record across a Parcel. All
 * fields are kept as strings, and the adapter treats is_read "1" as read and parses created_at
 * into a relative time. writeToParcel writes data first and then the five strings, and the Parcel
 * constructor reads the same order, so both must change together.
 */
package in.aldabex.projectofficer.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationModel implements Parcelable {

    /**
     * Starts as an empty NotificationDataModel, so getData is non-null unless setData is given
     * null.
     */
    private NotificationDataModel data= new NotificationDataModel();
    private String id;
    private String title;
    private String body;
    private String created_at;
    private String is_read;

    public NotificationDataModel getData() {
        return data;
    }

    public void setData(NotificationDataModel data) {
        this.data = data;
    }

    public NotificationModel() {
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getBody() {
        return this.body;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getIs_read() {
        return this.is_read;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Stored as given; the adapter passes this text to AppUtils.parseDateToMillis, so its format
     * has to suit that parser.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * The read flag is kept as text; the adapter counts only "1" (case ignored) as read and any
     * other value as unread.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }



    protected NotificationModel(Parcel in) {

        // writeParcelable stores the nested object's class name, so reading needs a class loader
        // that can find NotificationDataModel; a data written as null comes back as null.
        data = in.readParcelable(NotificationDataModel.class.getClassLoader());

        this.id = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.created_at = in.readString();
        this.is_read = in.readString();
    }

    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.created_at);
        dest.writeString(this.is_read);
    }
    /*================================= Data Model====================================*/
    public static class NotificationDataModel implements Parcelable {

        private String type;
        private String type_id;

        public NotificationDataModel() {
        }

        public String getType() {
            return this.type;
        }

        public String getType_id() {
            return this.type_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }



        protected NotificationDataModel(Parcel in) {
            this.type = in.readString();
            this.type_id = in.readString();
        }

        public static final Creator<NotificationDataModel> CREATOR = new Creator<NotificationDataModel>() {
            @Override
            public NotificationDataModel createFromParcel(Parcel in) {
                return new NotificationDataModel(in);
            }

            @Override
            public NotificationDataModel[] newArray(int size) {
                return new NotificationDataModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.type_id);
        }
    }
}
