/*
 * Holds one loan's detail result: seven string fields plus nested personal-info and address
 * models, with plain getters and setters. It implements Parcelable so it can be passed in a Bundle
 * or Intent. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * with the seven strings first and the two nested models last, and CREATOR rebuilds instances
 * through that constructor.
 */
package in.aldabex.projectofficer.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultModelLoanApplication implements Parcelable {
    /**
     * Both nested models start as empty objects, so a new instance returns non-null from their
     * getters until a setter or the Parcel constructor stores null.
     */
    PersonelInfoModel personal_info = new PersonelInfoModel();
    AddressModel address = new AddressModel();
    private String loan_id;
    private String term;
    private String tenure;
    private String loan_id_str;
    private String approved_loan_amount;
    /**
     * Kept as text; LoanApplicationFragment compares it with "0" to "3".
     */
    private String status;
    private String status_str;

    public ResultModelLoanApplication() {
    }

    public AddressModel getAddress() {
        return address;
    }

    public String getApproved_loan_amount() {
        return approved_loan_amount;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public String getLoan_id_str() {
        return loan_id_str;
    }

    public PersonelInfoModel getPersonal_info() {
        return personal_info;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getTenure() {
        return tenure;
    }

    public String getTerm() {
        return term;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setApproved_loan_amount(String approved_loan_amount) {
        this.approved_loan_amount = approved_loan_amount;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public void setLoan_id_str(String loan_id_str) {
        this.loan_id_str = loan_id_str;
    }

    public void setPersonal_info(PersonelInfoModel personal_info) {
        this.personal_info = personal_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loan_id);
        dest.writeString(this.term);
        dest.writeString(this.tenure);
        dest.writeString(this.loan_id_str);
        dest.writeString(this.approved_loan_amount);
        dest.writeString(this.status);
        dest.writeString(this.status_str);
        // writeParcelable records the nested object's class name before its contents, so
        // readParcelable can rebuild the right type; a null field is written as null and read back
        // as null.
        dest.writeParcelable(this.personal_info, flags);
        dest.writeParcelable(this.address, flags);
    }

    protected ResultModelLoanApplication(Parcel in) {
        this.loan_id = in.readString();
        this.term = in.readString();
        this.tenure = in.readString();
        this.loan_id_str = in.readString();
        this.approved_loan_amount = in.readString();
        this.status = in.readString();
        this.status_str = in.readString();
        // Each nested model is read with its own class loader so that its CREATOR can be found.
        this.personal_info = in.readParcelable(PersonelInfoModel.class.getClassLoader());
        this.address = in.readParcelable(AddressModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResultModelLoanApplication> CREATOR = new Parcelable.Creator<ResultModelLoanApplication>() {
        @Override
        public ResultModelLoanApplication createFromParcel(Parcel source) {
            return new ResultModelLoanApplication(source);
        }

        @Override
        public ResultModelLoanApplication[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as Parcelable.Creator
            // requires.
            return new ResultModelLoanApplication[size];
        }
    };
}
