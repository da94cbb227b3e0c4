/*
 * Wraps a loan-application reply of an integer status and a ResultModelLoanApplication, and is
 * Parcelable. The status is written first and then the nested result, and the reading constructor
 * follows the same order.
 */
package in.aldabex.projectofficer.loanApplication;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanDetailModel implements Parcelable {

    private int status;

    /**
     * Starts as an empty object, but a copy read from a Parcel holds whatever was written, which
     * may be null.
     */
    private ResultModelLoanApplication result = new ResultModelLoanApplication();

    public LoanDetailModel() {
    }

    protected LoanDetailModel(Parcel in) {
        status = in.readInt();
        // The class loader is passed so the nested result's CREATOR can be found.
        result = in.readParcelable(ResultModelLoanApplication.class.getClassLoader());
    }

    public static final Creator<LoanDetailModel> CREATOR = new Creator<LoanDetailModel>() {
        @Override
        public LoanDetailModel createFromParcel(Parcel in) {
            return new LoanDetailModel(in);
        }

        @Override
        public LoanDetailModel[] newArray(int size) {
            return new LoanDetailModel[size];
        }
    };

    public ResultModelLoanApplication getResult() {
        return result;
    }

    public void setResult(ResultModelLoanApplication result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeParcelable(result, flags);
    }
}
