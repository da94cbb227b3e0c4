/*
 * Wraps a single ProductListMainModel in a Parcelable shell. writeToParcel stores it with
 * writeParcelable, and the Parcel constructor restores it with readParcelable using that class's
 * loader.
 */
package in.aldabex.projectofficer.enquiry;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductListModel implements Parcelable
{
    //<editor-fold desc="Public Variables">
    public ProductListMainModel products = new ProductListMainModel();
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public ProductListModel()
    {
    }

    @SuppressWarnings("WeakerAccess")
    protected ProductListModel(Parcel in)
    {
        // Replaces the default instance; if products was null when written, this reads back null,
        // so getProducts can return null after a round trip.
        products = in.readParcelable(ProductListMainModel.class.getClassLoader());
    }
    //</editor-fold>

    //<editor-fold desc="Getter">

    public ProductListMainModel getProducts()
    {
        return products;
    }
    //</editor-fold>

    //<editor-fold desc="Setter">

    public void setProducts(ProductListMainModel products)
    {
        this.products = products;
    }
    //</editor-fold>

    //<editor-fold desc="Parcel Implementation">
    public static final Creator<ProductListModel> CREATOR = new Creator<ProductListModel>()
    {
        @Override
        public ProductListModel createFromParcel(Parcel in)
        {
            return new ProductListModel(in);
        }

        @Override
        public ProductListModel[] newArray(int size)
        {
            return new ProductListModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Passes flags through and records the nested class name, so readParcelable can locate its
        // CREATOR.
        dest.writeParcelable(products, flags);
    }
    //</editor-fold>
}
