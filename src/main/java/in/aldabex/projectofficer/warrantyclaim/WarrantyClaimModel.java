/*
 * Holds one warranty claim as eight string fields and lets it pass through a Parcel. writeToParcel
 * and the Parcel constructor handle the fields in the same fixed order, from claim_id to download,
 * and WarrantyClaimListModel uses CREATOR to rebuild each claim in its list.
 */
package in.aldabex.projectofficer.warrantyclaim;

import android.os.Parcel;
import android.os.Parcelable;

public class WarrantyClaimModel implements Parcelable {
    private String claim_id;
    private String claim_id_str;
    private String job_no;
    private String job_no_str;
    private String date;
    /**
     * Kept as a String, so a caller must parse it before doing any arithmetic or number
     * formatting.
     */
    private String amount;
    private String view;
    private String download;

    public WarrantyClaimModel() {
    }

    /**
     * The read order must match writeToParcel. Because every field is a String, a mismatch raises
     * no error and silently puts values into the wrong fields.
     */
    protected WarrantyClaimModel(Parcel in) {
        claim_id = in.readString();
        claim_id_str = in.readString();
        job_no = in.readString();
        job_no_str = in.readString();
        date = in.readString();
        amount = in.readString();
        view = in.readString();
        download = in.readString();
    }

    /**
     * WarrantyClaimListModel's createTypedArrayList calls this once per parcelled claim.
     */
    public static final Creator<WarrantyClaimModel> CREATOR = new Creator<WarrantyClaimModel>() {
        @Override
        public WarrantyClaimModel createFromParcel(Parcel in) {
            return new WarrantyClaimModel(in);
        }

        @Override
        public WarrantyClaimModel[] newArray(int size) {
            return new WarrantyClaimModel[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getClaim_id() {
        return claim_id;
    }

    public void setClaim_id(String claim_id) {
        this.claim_id = claim_id;
    }

    public String getClaim_id_str() {
        return claim_id_str;
    }

    public void setClaim_id_str(String claim_id_str) {
        this.claim_id_str = claim_id_str;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(claim_id);
        parcel.writeString(claim_id_str);
        parcel.writeString(job_no);
        parcel.writeString(job_no_str);
        parcel.writeString(date);
        parcel.writeString(amount);
        parcel.writeString(view);
        parcel.writeString(download);
    }
}
