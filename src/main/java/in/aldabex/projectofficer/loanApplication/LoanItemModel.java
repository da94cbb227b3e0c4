/*
 * Parcelable record for one loan in a list. It holds five strings, with status kept as text next
 * to its display form status_str.
 */
package in.aldabex.projectofficer.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanItemModel implements Parcelable {

    private String loan_id, loan_id_str, created_at, status, status_str;

    public LoanItemModel() {
    }

    /**
     * Reads the fields in declaration order, which is also the order writeToParcel uses. Adding a
     * field means updating both at the same point.
     */
    protected LoanItemModel(Parcel in) {
        loan_id = in.readString();
        loan_id_str = in.readString();
        created_at = in.readString();
        status = in.readString();
        status_str = in.readString();
    }

    /**
     * Android uses this field to rebuild instances from a Parcel. LoanListModel relies on it when
     * it reads its result list.
     */
    public static final Creator<LoanItemModel> CREATOR = new Creator<LoanItemModel>() {
        @Override
        public LoanItemModel createFromParcel(Parcel in) {
            return new LoanItemModel(in);
        }

        @Override
        public LoanItemModel[] newArray(int size) {
            return new LoanItemModel[size];
        }
    };

    public String getCreated_at() {
        return created_at;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public String getLoan_id_str() {
        return loan_id_str;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public void setLoan_id_str(String loan_id_str) {
        this.loan_id_str = loan_id_str;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loan_id);
        dest.writeString(loan_id_str);
        dest.writeString(created_at);
        dest.writeString(status);
        dest.writeString(status_str);
    }
}
