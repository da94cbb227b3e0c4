/*
 * Carries one invoice row as strings: ids and their display forms, job number, date, customer name
 * and address, amount, and view and download links. The adapter displays the display id, job
 * number, date, amount, name and address, and the fragment uses the view link for opening and
 * sharing. Parcelable support writes all ten fields in declaration order, and the Parcel
 * constructor reads them back in that order.
 */
package in.aldabex.projectofficer.invoice;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceModel implements Parcelable {

    /**
     * Every field stays null until set; the adapter treats null, empty and the text null alike as
     * missing for amount, name and address.
     */
    private String invoice_id;
    private String invoice_id_str;
    private String job_no;
    private String job_no_str;
    private String date;
    private String customer_name;
    private String customer_address;
    private String amount;
    /**
     * Link that the VIEW action opens and SHARE sends as text; a missing value shows a
     * file-not-found toast instead.
     */
    private String view;
    private String download;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public InvoiceModel() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getInvoice_id_str() {
        return invoice_id_str;
    }

    public void setInvoice_id_str(String invoice_id_str) {
        this.invoice_id_str = invoice_id_str;
    }

    public String getJob_no() {
        return job_no;
    }

    public void setJob_no(String job_no) {
        this.job_no = job_no;
    }

    public String getJob_no_str() {
        return job_no_str;
    }

    public void setJob_no_str(String job_no_str) {
        this.job_no_str = job_no_str;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }


    /**
     * InvoiceListModel passes this creator to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<InvoiceModel> CREATOR = new Creator<InvoiceModel>() {
        @Override
        public InvoiceModel createFromParcel(Parcel parcel) {
            return new InvoiceModel(parcel);
        }

        @Override
        public InvoiceModel[] newArray(int i) {
            return new InvoiceModel[i];
        }
    };

    /**
     * Each readString takes the next string in the order writeToParcel wrote them; a null string
     * written there reads back as null.
     */
    protected InvoiceModel(Parcel parcel) {
        this.invoice_id = parcel.readString();
        this.invoice_id_str = parcel.readString();
        this.job_no = parcel.readString();
        this.job_no_str = parcel.readString();
        this.date = parcel.readString();
        this.customer_name = parcel.readString();
        this.customer_address = parcel.readString();
        this.amount = parcel.readString();
        this.view = parcel.readString();
        this.download = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the layout the Parcel constructor reads; a new field must be added at the
        // same place in both.
        parcel.writeString(invoice_id);
        parcel.writeString(invoice_id_str);
        parcel.writeString(job_no);
        parcel.writeString(job_no_str);
        parcel.writeString(date);
        parcel.writeString(customer_name);
        parcel.writeString(customer_address);
        parcel.writeString(amount);
        parcel.writeString(view);
        parcel.writeString(download);
    }
}
