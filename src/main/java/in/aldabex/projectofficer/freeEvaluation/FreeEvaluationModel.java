/*
 * Wraps a paged list response of free evaluations and makes the whole response Parcelable. It
 * holds a message, a list of IdValueModel statuses, total, status and pages counts, and the result
 * list of ModelfreeEvaluation rows. writeToParcel stores the two lists with writeTypedList, which
 * writes each element through its own writeToParcel. The Parcel constructor rebuilds them with the
 * element classes' CREATOR fields.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.os.Parcel;
import android.os.Parcelable;

import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public class FreeEvaluationModel implements Parcelable {
    public static final Creator<FreeEvaluationModel> CREATOR = new Creator<FreeEvaluationModel>() {
        @Override
        public FreeEvaluationModel createFromParcel(Parcel in) {
            return new FreeEvaluationModel(in);
        }

        @Override
        public FreeEvaluationModel[] newArray(int size) {
            return new FreeEvaluationModel[size];
        }
    };
    private String message;
    private ArrayList<ModelfreeEvaluation> result;
    private ArrayList<IdValueModel> statuses;
    private int total;
    private int status;
    private int pages;

    /**
     * Reads message, statuses, total, status, pages, result, in the same order writeToParcel writes
     * them.
     */
    protected FreeEvaluationModel(Parcel in) {
        message = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // statuses or result list stays null after unparcelling.
        statuses = in.createTypedArrayList(IdValueModel.CREATOR);
        total = in.readInt();
        status = in.readInt();
        pages = in.readInt();
        result = in.createTypedArrayList(ModelfreeEvaluation.CREATOR);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public ArrayList<ModelfreeEvaluation> getResult() {
        return result;
    }

    public void setResult(ArrayList<ModelfreeEvaluation> result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<IdValueModel> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<IdValueModel> statuses) {
        this.statuses = statuses;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declarations but must match the constructor's reads:
        // message, statuses, the three ints, then result.
        dest.writeString(message);
        dest.writeTypedList(statuses);
        dest.writeInt(total);
        dest.writeInt(status);
        dest.writeInt(pages);
        dest.writeTypedList(result);
    }
}
