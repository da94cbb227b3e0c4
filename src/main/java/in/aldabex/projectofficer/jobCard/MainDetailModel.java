/*
 * Groups a TractorDetailModel and a CustomerDetailModel into one Parcelable object. It writes the
 * tractor part before the customer part, and the Parcel constructor reads them back in that same
 * order.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Parcel;
import android.os.Parcelable;

public class MainDetailModel implements Parcelable {

    /**
     * Both parts start as empty objects, so the getters on a newly built model return non-null
     * instances. After unparcelling, a part is null if null was written for it.
     */
    private TractorDetailModel tractor_detail = new TractorDetailModel();
    private CustomerDetailModel customer_detail = new CustomerDetailModel();


    /**
     * Each readParcelable uses the expected type's class loader to resolve the class name that
     * writeParcelable recorded.
     */
    protected MainDetailModel(Parcel in) {
        tractor_detail = in.readParcelable(TractorDetailModel.class.getClassLoader());
        customer_detail = in.readParcelable(CustomerDetailModel.class.getClassLoader());
    }

    public MainDetailModel() {

    }

    public static final Creator<MainDetailModel> CREATOR = new Creator<MainDetailModel>() {
        @Override
        public MainDetailModel createFromParcel(Parcel in) {
            return new MainDetailModel(in);
        }

        @Override
        public MainDetailModel[] newArray(int size) {
            return new MainDetailModel[size];
        }
    };

    public CustomerDetailModel getCustomer_detail() {
        return customer_detail;
    }

    public TractorDetailModel getTractor_detail() {
        return tractor_detail;
    }

    public void setCustomer_detail(CustomerDetailModel customer_detail) {
        this.customer_detail = customer_detail;
    }

    public void setTractor_detail(TractorDetailModel tractor_detail) {
        this.tractor_detail = tractor_detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the reads in the Parcel constructor, because readParcelable
        // returns whichever object comes next. flags passes into each nested writeToParcel.
        dest.writeParcelable(tractor_detail, flags);
        dest.writeParcelable(customer_detail, flags);
    }
}
