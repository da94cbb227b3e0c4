/*
 * One dashboard card. DashBoardAdapter binds title, desc and icon, while key, count and avg are
 * carried along without being displayed there. All six fields are strings, so count and avg travel
 * as text, unlike the numeric count and avg in DashBoardDetailResultModel.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class DashBoardResultModel implements Parcelable {

	/**
	 * All six fields start null. The adapter passes title and desc straight to setText, and icon
	 * to Picasso.
	 */
	private String title, key, icon, desc,count,avg;

	public DashBoardResultModel() {
	}

	/**
	 * Reads title, key, icon, desc, count and avg, the order writeToParcel uses. Because all six
	 * are strings, a mismatch would swap values without any error.
	 */
	protected DashBoardResultModel(Parcel in) {
		title = in.readString();
		key = in.readString();
		icon = in.readString();
		desc = in.readString();
		count = in.readString();
		avg = in.readString();
	}

	public static final Creator<DashBoardResultModel> CREATOR = new Creator<DashBoardResultModel>() {
		@Override
		public DashBoardResultModel createFromParcel(Parcel in) {
			return new DashBoardResultModel(in);
		}

		@Override
		public DashBoardResultModel[] newArray(int size) {
			return new DashBoardResultModel[size];
		}
	};

	public String getAvg() {
		return avg;
	}

	public String getCount() {
		return count;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The constructor reads in this same order, so a new field has to be added at the end of
		// both methods.
		dest.writeString(title);
		dest.writeString(key);
		dest.writeString(icon);
		dest.writeString(desc);
		dest.writeString(count);
		dest.writeString(avg);
	}
}
