/*
 * Holds a list of exchange request summaries together with pages, total, status and message
 * values, and makes the whole set parcelable. The list is written as a typed list of
 * ExchangeRequestModel, so each element's layout comes from that class. The four scalar values
 * follow it in a fixed order that the Parcel constructor reads back.
 */
package in.aldabex.projectofficer.exchangerequest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExchangeRequestListModel implements Parcelable {
    /**
     * Starts empty rather than null, but setExchange_requests and the Parcel constructor can
     * replace it with null.
     */
    private ArrayList<ExchangeRequestModel> exchange_requests = new ArrayList<>();
    private int pages;
    private int total;
    private int status;
    private String message;

    public ExchangeRequestListModel() {
    }

    protected ExchangeRequestListModel(Parcel in) {
        // Must be read first, using ExchangeRequestModel.CREATOR to rebuild each element; a null
        // list written by writeTypedList comes back here as null.
        exchange_requests = in.createTypedArrayList(ExchangeRequestModel.CREATOR);
        pages = in.readInt();
        total = in.readInt();
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<ExchangeRequestListModel> CREATOR = new Creator<ExchangeRequestListModel>() {
        @Override
        public ExchangeRequestListModel createFromParcel(Parcel in) {
            return new ExchangeRequestListModel(in);
        }

        @Override
        public ExchangeRequestListModel[] newArray(int size) {
            return new ExchangeRequestListModel[size];
        }
    };

    public ArrayList<ExchangeRequestModel> getExchange_requests() {
        return exchange_requests;
    }

    public void setExchange_requests(ArrayList<ExchangeRequestModel> exchange_requests) {
        this.exchange_requests = exchange_requests;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matches the constructor: the list first, then pages, total, status and message.
        dest.writeTypedList(exchange_requests);
        dest.writeInt(pages);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeString(message);
    }
}
