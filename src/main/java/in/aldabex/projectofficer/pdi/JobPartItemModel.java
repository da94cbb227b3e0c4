/*
 * Describes one part line on a job card as strings: identifiers and name, quantity and price,
 * per-line tax amounts and rates, two further price strings, warranty fields and an editability
 * flag. It is Parcelable so JobPartsMainModel can write and rebuild lists of it. writeToParcel
 * emits nineteen strings in two groups, first the ten line fields from id to is_editable, then the
 * nine catalogue, rate and warranty fields. The Parcel constructor reads them in that same
 * sequence. No value is computed or validated here; totals and taxes are taken as given.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Parcel;
import android.os.Parcelable;

public class JobPartItemModel implements Parcelable {
    /**
     * Used by createTypedArrayList in JobPartsMainModel to rebuild each element; it forwards to
     * the Parcel constructor.
     */
    public static final Creator<JobPartItemModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new JobPartItemModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new JobPartItemModel[size];
        }
    };
    /**
     * Rates and warranty fields are text like the rest. in_warranty and warranty_by are kept as
     * opaque strings with no boolean parsing.
     */
    private String cgst_rate, sgst_rate, igst_rate, in_warranty, warranty_by;
    private String part_number, part_image, price_mrp, price_dnp;
    /**
     * is_editable is a string, not a boolean, so callers must compare its text. qty, price, the
     * tax amounts and sub_total are likewise left unparsed.
     */
    private String id, part_name, part_id, qty, price, cgst, sgst, igst, sub_total, is_editable;

    public JobPartItemModel() {

    }

    /**
     * Reads the ten line fields first, exactly as writeToParcel wrote them. The parcel carries no
     * field names or markers, so any reordering would silently assign values to the wrong fields.
     */
    protected JobPartItemModel(Parcel in) {
        id = in.readString();
        part_name = in.readString();
        part_id = in.readString();
        qty = in.readString();
        price = in.readString();
        cgst = in.readString();
        sgst = in.readString();
        igst = in.readString();
        sub_total = in.readString();
        is_editable = in.readString();

        // The second group holds catalogue details, tax rates and warranty fields, appended after
        // the line fields. A new field must be appended at the same position in both methods.
        part_number = in.readString();
        part_image = in.readString();
        price_mrp = in.readString();
        price_dnp = in.readString();
        cgst_rate = in.readString();
        sgst_rate = in.readString();
        igst_rate = in.readString();
        in_warranty = in.readString();
        warranty_by = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in lockstep with the Parcel constructor: id through is_editable,
        // then part_number through warranty_by.
        dest.writeString(id);
        dest.writeString(part_name);
        dest.writeString(part_id);
        dest.writeString(qty);
        dest.writeString(price);
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(igst);
        dest.writeString(sub_total);
        dest.writeString(is_editable);

        dest.writeString(part_number);
        dest.writeString(part_image);
        dest.writeString(price_mrp);
        dest.writeString(price_dnp);
        dest.writeString(cgst_rate);
        dest.writeString(sgst_rate);
        dest.writeString(igst_rate);
        dest.writeString(in_warranty);
        dest.writeString(warranty_by);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public String getPart_image() {
        return part_image;
    }

    public void setPart_image(String part_image) {
        this.part_image = part_image;
    }

    public String getPrice_mrp() {
        return price_mrp;
    }

    public void setPrice_mrp(String price_mrp) {
        this.price_mrp = price_mrp;
    }

    public String getPrice_dnp() {
        return price_dnp;
    }

    public void setPrice_dnp(String price_dnp) {
        this.price_dnp = price_dnp;
    }

    public String getCgst_rate() {
        return cgst_rate;
    }

    public void setCgst_rate(String cgst_rate) {
        this.cgst_rate = cgst_rate;
    }

    public String getSgst_rate() {
        return sgst_rate;
    }

    public void setSgst_rate(String sgst_rate) {
        this.sgst_rate = sgst_rate;
    }

    public String getIgst_rate() {
        return igst_rate;
    }

    public void setIgst_rate(String igst_rate) {
        this.igst_rate = igst_rate;
    }

    public String getIn_warranty() {
        return in_warranty;
    }

    public void setIn_warranty(String in_warranty) {
        this.in_warranty = in_warranty;
    }

    public String getWarranty_by() {
        return warranty_by;
    }

    public void setWarranty_by(String warranty_by) {
        this.warranty_by = warranty_by;
    }

    /**
     * Returns the flag text as stored; callers decide what its values mean.
     */
    public String getIs_editable() {
        return is_editable;
    }

    public void setIs_editable(String is_editable) {
        this.is_editable = is_editable;
    }
}
