/*
 * Holds a profile record: top-level strings for names, group, contact, shop hours, state and
 * country codes, an int status and a message. It also holds four section objects for contact,
 * bank, supporting documents and master record. Each section is its own Parcelable. writeToParcel
 * writes the four sections first, then status, message and the strings, and the Parcel constructor
 * reads them back in that same sequence. The field declarations follow a different order from this
 * wire order, so the constructor and writeToParcel, not the field list, are what must be kept in
 * step.
 */
package in.aldabex.projectofficer.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileModel implements Parcelable {

    /**
     * All top-level strings start null and are filled only by setters or by reading a parcel.
     */
    private String name;
    private String firstname;
    private String lastname;
    private String groupId;
    /**
     * Starts at 0; it is written as an int right after the four sections.
     */
    private int status = 0;
    /**
     * state_code and country_code are the last two strings written and read.
     */
    private String state_code;
    private String country_code;
    private String message;
    /**
     * The shop times are kept as plain strings; nothing here parses or checks their format.
     */
    private String shop_opening_time;
    private String shop_closing_time;
    private String business_name;
    private String email_id;
    private String mobile_number;
    private String profile_picture;
    /**
     * state is written just before state_code, after the shop closing time.
     */
    private String state;
    /**
     * These four are public and start non-null. The section types are static nested classes, so
     * an instance is not bound to any ProfileModel.
     */
    public ContactDetailModel contact_detail = new ContactDetailModel();
    public BankDetailModel bank_detail = new BankDetailModel();
    public SupportingDocumentModel supporting_document = new SupportingDocumentModel();
    public MasterRecordModel master_record = new MasterRecordModel();

    /**
     * Leaves each section at its fresh empty instance and each string null.
     */
    public ProfileModel() {

    }

    /**
     * The sections come back from readParcelable, so a section written as null is null here even
     * though the field initializers made it non-null. Each read names its nested class's loader so
     * the framework can find that class's CREATOR.
     */
    protected ProfileModel(Parcel in) {
        contact_detail = in.readParcelable(ContactDetailModel.class.getClassLoader());
        bank_detail = in.readParcelable(BankDetailModel.class.getClassLoader());
        supporting_document = in.readParcelable(SupportingDocumentModel.class.getClassLoader());
        // master_record is the last section read, so the status read that follows starts right
        // after its bytes.
        master_record = in.readParcelable(MasterRecordModel.class.getClassLoader());
        // From here the reads follow writeToParcel line for line, from status and message through
        // to country_code; adding a field on only one side shifts every later value.
        status = in.readInt();
        message = in.readString();
        name = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        groupId = in.readString();
        profile_picture = in.readString();
        business_name = in.readString();
        mobile_number = in.readString();
        email_id = in.readString();
        shop_opening_time = in.readString();
        shop_closing_time = in.readString();
        state = in.readString();
        state_code = in.readString();
        country_code = in.readString();
    }

    /**
     * The Parcel framework's entry point for rebuilding a profile; it forwards to the protected
     * constructor.
     */
    public static final Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel in) {
            return new ProfileModel(in);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };

    /**
     * Hands back the live section object, so setting fields on it edits this profile without any
     * setter call.
     */
    public BankDetailModel getBank_detail() {
        return bank_detail;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public ContactDetailModel getContact_detail() {
        return contact_detail;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLastname() {
        return lastname;
    }

    public MasterRecordModel getMaster_record() {
        return master_record;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getName() {
        return name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getShop_closing_time() {
        return shop_closing_time;
    }

    public String getShop_opening_time() {
        return shop_opening_time;
    }

    public String getState() {
        return state;
    }

    public String getState_code() {
        return state_code;
    }

    /**
     * Returns 0 unless a setter or a parcel supplied another value.
     */
    public int getStatus() {
        return status;
    }

    public SupportingDocumentModel getSupporting_document() {
        return supporting_document;
    }

    /**
     * Replaces the section. null is accepted here, and writeParcelable then writes a null marker
     * in its place.
     */
    public void setBank_detail(BankDetailModel bank_detail) {
        this.bank_detail = bank_detail;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    /**
     * Apart from the Parcel constructor, this is the only way to swap in a different contact
     * section instance.
     */
    public void setContact_detail(ContactDetailModel contact_detail) {
        this.contact_detail = contact_detail;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMaster_record(MasterRecordModel master_record) {
        this.master_record = master_record;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setShop_closing_time(String shop_closing_time) {
        this.shop_closing_time = shop_closing_time;
    }

    public void setShop_opening_time(String shop_opening_time) {
        this.shop_opening_time = shop_opening_time;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    /**
     * Any int is stored as given; no range is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupporting_document(SupportingDocumentModel supporting_document) {
        this.supporting_document = supporting_document;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among this profile's flattened contents, sections
        // included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sections go first, and each is written with its class name so readParcelable can
        // pick the right CREATOR; the caller's flags pass through to each section.
        dest.writeParcelable(contact_detail, flags);
        dest.writeParcelable(bank_detail, flags);
        dest.writeParcelable(supporting_document, flags);
        dest.writeParcelable(master_record, flags);
        // status and message come next, then the names, matching the constructor's read order.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(name);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(groupId);
        dest.writeString(profile_picture);
        dest.writeString(business_name);
        dest.writeString(mobile_number);
        // mobile_number is written before email_id, the reverse of their field order, and the
        // constructor reads them the same way.
        dest.writeString(email_id);
        dest.writeString(shop_opening_time);
        dest.writeString(shop_closing_time);
        dest.writeString(state);
        dest.writeString(state_code);
        dest.writeString(country_code);
    }

    /**
     * Contact section. As a static nested class, a new instance needs no enclosing ProfileModel.
     */
    public static class ContactDetailModel implements Parcelable {

        /**
         * id defaults to 0; the strings stay null until they are set or read from a parcel.
         */
        private int id = 0;
        private String country;
        private String state;
        private String city;
        private String tehsil;
        private String village;
        private String address;
        private String post_code;
        private String fax;

        public ContactDetailModel() {

        }

        /**
         * Reads the int id and then eight strings, country through fax, in writeToParcel's order.
         */
        protected ContactDetailModel(Parcel in) {
            id = in.readInt();
            country = in.readString();
            state = in.readString();
            city = in.readString();
            tehsil = in.readString();
            village = in.readString();
            // address sits between village and post_code in both the read order and the write
            // order.
            address = in.readString();
            post_code = in.readString();
            fax = in.readString();
        }

        /**
         * Used by ProfileModel's Parcel constructor, through readParcelable, to rebuild the
         * contact section.
         */
        public static final Creator<ContactDetailModel> CREATOR = new Creator<ContactDetailModel>() {
            @Override
            public ContactDetailModel createFromParcel(Parcel in) {
                return new ContactDetailModel(in);
            }

            @Override
            public ContactDetailModel[] newArray(int size) {
                return new ContactDetailModel[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getFax() {
            return fax;
        }

        public int getId() {
            return id;
        }

        public String getPost_code() {
            return post_code;
        }

        public String getState() {
            return state;
        }

        public String getTehsil() {
            return tehsil;
        }

        public String getVillage() {
            return village;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPost_code(String post_code) {
            this.post_code = post_code;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTehsil(String tehsil) {
            this.tehsil = tehsil;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as one int followed by eight strings; a new field must be added at the same
            // spot in the Parcel constructor.
            dest.writeInt(id);
            dest.writeString(country);
            dest.writeString(state);
            dest.writeString(city);
            dest.writeString(tehsil);
            dest.writeString(village);
            dest.writeString(address);
            dest.writeString(post_code);
            dest.writeString(fax);
        }
    }

    /**
     * The bank section: four strings for account number, bank name, branch and IFSC, moved through
     * a Parcel in that order.
     */
    public static class BankDetailModel implements Parcelable {

        private String ac_no;
        private String bank_name;
        private String branch;
        private String ifsc;

        /**
         * Builds a bank section with all four strings null.
         */
        public BankDetailModel() {

        }

        /**
         * Reads ac_no, bank_name, branch and ifsc in the order writeToParcel writes them.
         */
        protected BankDetailModel(Parcel in) {
            ac_no = in.readString();
            bank_name = in.readString();
            branch = in.readString();
            ifsc = in.readString();
        }

        /**
         * Used by ProfileModel's Parcel constructor, through readParcelable, to rebuild the bank
         * section.
         */
        public static final Creator<BankDetailModel> CREATOR = new Creator<BankDetailModel>() {
            @Override
            public BankDetailModel createFromParcel(Parcel in) {
                return new BankDetailModel(in);
            }

            @Override
            public BankDetailModel[] newArray(int size) {
                return new BankDetailModel[size];
            }
        };

        public String getAc_no() {
            return ac_no;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBranch() {
            return branch;
        }

        public String getIfsc() {
            return ifsc;
        }

        public void setAc_no(String ac_no) {
            this.ac_no = ac_no;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public void setIfsc(String ifsc) {
            this.ifsc = ifsc;
        }

        @Override
        public int describeContents() {
            // Zero, since the section holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor above; null strings are
            // written as null and read back as null.
            dest.writeString(ac_no);
            dest.writeString(bank_name);
            dest.writeString(branch);
            dest.writeString(ifsc);
        }
    }

    /**
     * The supporting-documents section: four number-and-image string pairs (PAN, GST, Aadhar,
     * cancelled cheque), with each number written just before its image.
     */
    public static class SupportingDocumentModel implements Parcelable {
        private String pan_card_no;
        private String pan_card_img;
        private String gst_no;
        private String gst_img;
        private String aadhar_card_no;
        private String aadhar_card_img;
        private String cancel_chq_no;
        private String cancel_chq_img;

        /**
         * Builds a documents section with every number and image null.
         */
        public SupportingDocumentModel() {

        }

        /**
         * Reads the pairs in the same number-then-image order that writeToParcel uses.
         */
        protected SupportingDocumentModel(Parcel in) {
            pan_card_no = in.readString();
            pan_card_img = in.readString();
            gst_no = in.readString();
            gst_img = in.readString();
            aadhar_card_no = in.readString();
            aadhar_card_img = in.readString();
            cancel_chq_no = in.readString();
            cancel_chq_img = in.readString();
        }

        /**
         * Used by ProfileModel's Parcel constructor, through readParcelable, to rebuild the
         * documents section.
         */
        public static final Creator<SupportingDocumentModel> CREATOR = new Creator<SupportingDocumentModel>() {
            @Override
            public SupportingDocumentModel createFromParcel(Parcel in) {
                return new SupportingDocumentModel(in);
            }

            @Override
            public SupportingDocumentModel[] newArray(int size) {
                return new SupportingDocumentModel[size];
            }
        };

        /**
         * The image fields hold strings only; this object holds no file or bitmap.
         */
        public String getAadhar_card_img() {
            return aadhar_card_img;
        }

        public String getAadhar_card_no() {
            return aadhar_card_no;
        }

        public String getCancel_chq_img() {
            return cancel_chq_img;
        }

        public String getCancel_chq_no() {
            return cancel_chq_no;
        }

        public String getGst_img() {
            return gst_img;
        }

        public String getGst_no() {
            return gst_no;
        }

        public String getPan_card_img() {
            return pan_card_img;
        }

        public String getPan_card_no() {
            return pan_card_no;
        }

        public void setAadhar_card_img(String aadhar_card_img) {
            this.aadhar_card_img = aadhar_card_img;
        }

        public void setAadhar_card_no(String aadhar_card_no) {
            this.aadhar_card_no = aadhar_card_no;
        }

        public void setCancel_chq_img(String cancel_chq_img) {
            this.cancel_chq_img = cancel_chq_img;
        }

        public void setCancel_chq_no(String cancel_chq_no) {
            this.cancel_chq_no = cancel_chq_no;
        }

        public void setGst_img(String gst_img) {
            this.gst_img = gst_img;
        }

        public void setGst_no(String gst_no) {
            this.gst_no = gst_no;
        }

        public void setPan_card_img(String pan_card_img) {
            this.pan_card_img = pan_card_img;
        }

        public void setPan_card_no(String pan_card_no) {
            this.pan_card_no = pan_card_no;
        }

        @Override
        public int describeContents() {
            // Zero, since the section holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses the same number-then-image order as the Parcel constructor; changing one side
            // alone swaps values between fields.
            dest.writeString(pan_card_no);
            dest.writeString(pan_card_img);
            dest.writeString(gst_no);
            dest.writeString(gst_img);
            dest.writeString(aadhar_card_no);
            dest.writeString(aadhar_card_img);
            dest.writeString(cancel_chq_no);
            dest.writeString(cancel_chq_img);
        }
    }

    /**
     * The master-record section, holding two string codes: header, then site.
     */
    public static class MasterRecordModel implements Parcelable {
        private String vendor_header_code;
        private String vendor_site_code;

        public MasterRecordModel() {

        }

        /**
         * The header code is read first, matching writeToParcel.
         */
        protected MasterRecordModel(Parcel in) {
            vendor_header_code = in.readString();
            vendor_site_code = in.readString();
        }

        /**
         * Rebuilt through readParcelable in ProfileModel's Parcel constructor.
         */
        public static final Creator<MasterRecordModel> CREATOR = new Creator<MasterRecordModel>() {
            @Override
            public MasterRecordModel createFromParcel(Parcel in) {
                return new MasterRecordModel(in);
            }

            @Override
            public MasterRecordModel[] newArray(int size) {
                return new MasterRecordModel[size];
            }
        };

        public String getVendor_header_code() {
            return vendor_header_code;
        }

        public String getVendor_site_code() {
            return vendor_site_code;
        }

        public void setVendor_header_code(String vendor_header_code) {
            this.vendor_header_code = vendor_header_code;
        }

        public void setVendor_site_code(String vendor_site_code) {
            this.vendor_site_code = vendor_site_code;
        }

        @Override
        public int describeContents() {
            // Zero, since only strings are flattened here.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the header code, then the site code; the Parcel constructor relies on this
            // order.
            dest.writeString(vendor_header_code);
            dest.writeString(vendor_site_code);
        }
    }
}
