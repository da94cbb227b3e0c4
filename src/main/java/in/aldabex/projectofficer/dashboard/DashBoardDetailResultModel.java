/*
 * One entry of DashBoardDetailModel's result list: a month id, month and year text, a count, a
 * float total and average, and a date string, parceled so the entry can be bundled. The Parcel
 * order mixes types as int, String, String, float, int, float, String, which is not the order the
 * fields are declared in. writeToParcel and the Parcel constructor both have to follow this order.
 */
package in.aldabex.projectofficer.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class DashBoardDetailResultModel implements Parcelable{


	/**
	 * Both ints are 0 after the no-argument constructor.
	 */
	private int month_id, count;
	private String month, year,date;
	/**
	 * Stored as float, so totals keep only about seven significant digits.
	 */
	private float total,avg;

	public DashBoardDetailResultModel() {
	}

	/**
	 * Each read has to match its write in both order and type. For example, readInt where
	 * writeFloat was used does not throw; it returns the float's raw bits as a wrong number.
	 */
	protected DashBoardDetailResultModel(Parcel in) {
		month_id = in.readInt();
		month = in.readString();
		year = in.readString();
		total = in.readFloat();
		count = in.readInt();
		avg = in.readFloat();
		date=in.readString();
	}

	public static final Creator<DashBoardDetailResultModel> CREATOR = new Creator<DashBoardDetailResultModel>() {
		@Override
		public DashBoardDetailResultModel createFromParcel(Parcel in) {
			return new DashBoardDetailResultModel(in);
		}

		@Override
		public DashBoardDetailResultModel[] newArray(int size) {
			return new DashBoardDetailResultModel[size];
		}
	};

	public float getAvg() {
		return avg;
	}

	public int getCount() {
		return count;
	}

	public String getDate() {
		return date;
	}

	public String getMonth() {
		return month;
	}

	public int getMonth_id() {
		return month_id;
	}

	public float getTotal() {
		return total;
	}

	public String getYear() {
		return year;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setMonth_id(int month_id) {
		this.month_id = month_id;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public void setYear(String year) {
		this.year = year;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// date is written last, after avg. A field appended here must also be read last in the
		// constructor.
		dest.writeInt(month_id);
		dest.writeString(month);
		dest.writeString(year);
		dest.writeFloat(total);
		dest.writeInt(count);
		dest.writeFloat(avg);
		dest.writeString(date);
	}
}
