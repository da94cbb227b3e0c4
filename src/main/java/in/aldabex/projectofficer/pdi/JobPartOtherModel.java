/*
 * Holds the job-level charges that sit beside the part list: a total, two tax amounts, labour and
 * miscellaneous charges each with a comment, a misc charge type, a grand total and a time-to-fix
 * value. It is Parcelable so JobPartsMainModel can nest it. Ten strings are written and read in
 * one fixed order, total first and time_to_fix last. Amounts arrive and leave as text with no
 * summing or checks, so the grand total is only whatever was set.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

public class JobPartOtherModel implements Parcelable {
    /**
     * Factory used by readParcelable in JobPartsMainModel; createFromParcel forwards to the Parcel
     * constructor.
     */
    public static final Creator<JobPartOtherModel> CREATOR=new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new JobPartOtherModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new JobPartOtherModel[size];
        }
    };
    /**
     * Each charge has a companion comment string, and the misc charge also has a type string. All
     * ten fields start as null on a new instance.
     */
    private String total, cgst, sgst, labour_charge, labour_charge_comment, misc_charge, misc_charge_comment, misc_charge_type, grand_total, time_to_fix;

    public JobPartOtherModel() {
    }

    /**
     * Mirrors writeToParcel field for field. Because the stream has no names, reading
     * labour_charge before cgst would, for example, put the cgst amount into labour_charge.
     */
    protected JobPartOtherModel(Parcel in) {
        total = in.readString();
        cgst = in.readString();
        sgst = in.readString();
        labour_charge = in.readString();
        labour_charge_comment = in.readString();
        misc_charge = in.readString();
        misc_charge_comment = in.readString();
        misc_charge_type = in.readString();
        grand_total = in.readString();
        time_to_fix = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten writes, matched one to one by the reads in the constructor. Adding a field means
        // adding a read at the same point there.
        dest.writeString(total);
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(labour_charge);
        dest.writeString(labour_charge_comment);
        dest.writeString(misc_charge);
        dest.writeString(misc_charge_comment);
        dest.writeString(misc_charge_type);
        dest.writeString(grand_total);
        dest.writeString(time_to_fix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getLabour_charge() {
        return labour_charge;
    }

    public void setLabour_charge(String labour_charge) {
        this.labour_charge = labour_charge;
    }

    public String getLabour_charge_comment() {
        return labour_charge_comment;
    }

    public void setLabour_charge_comment(String labour_charge_comment) {
        this.labour_charge_comment = labour_charge_comment;
    }

    public String getMisc_charge() {
        return misc_charge;
    }

    public void setMisc_charge(String misc_charge) {
        this.misc_charge = misc_charge;
    }

    public String getMisc_charge_comment() {
        return misc_charge_comment;
    }

    public void setMisc_charge_comment(String misc_charge_comment) {
        this.misc_charge_comment = misc_charge_comment;
    }

    public String getMisc_charge_type() {
        return misc_charge_type;
    }

    public void setMisc_charge_type(String misc_charge_type) {
        this.misc_charge_type = misc_charge_type;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    /**
     * time_to_fix is plain text with no unit or format enforced here.
     */
    public String getTime_to_fix() {
        return time_to_fix;
    }

    public void setTime_to_fix(String time_to_fix) {
        this.time_to_fix = time_to_fix;
    }
}
