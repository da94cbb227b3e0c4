/*
 * Wraps an int status and a list of DashBoardResultModel cards, the card type that
 * DashBoardAdapter displays, as one Parcelable. The status is written first and the typed list
 * second, and they are read back the same way.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashBoardModel implements Parcelable{

	private int status;
	/**
	 * The list is empty by default, so a new model has zero entries rather than null.
	 */
	private ArrayList<DashBoardResultModel> result = new ArrayList<>();

	public DashBoardModel() {
	}

	/**
	 * Reads status and then the list, matching writeToParcel. Each card comes from
	 * DashBoardResultModel.CREATOR.
	 */
	protected DashBoardModel(Parcel in) {
		status = in.readInt();
		result = in.createTypedArrayList(DashBoardResultModel.CREATOR);
	}

	public static final Creator<DashBoardModel> CREATOR = new Creator<DashBoardModel>() {
		@Override
		public DashBoardModel createFromParcel(Parcel in) {
			return new DashBoardModel(in);
		}

		@Override
		public DashBoardModel[] newArray(int size) {
			return new DashBoardModel[size];
		}
	};

	public ArrayList<DashBoardResultModel> getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public void setResult(ArrayList<DashBoardResultModel> result) {
		this.result = result;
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
		// writeTypedList writes the count and then each card's six strings.
		dest.writeInt(status);
		dest.writeTypedList(result);
	}
}
