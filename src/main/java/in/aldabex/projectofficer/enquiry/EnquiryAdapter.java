/*
 * Binds a list of EnquiryModel entries to rows inflated from enquiry_list_item and passes row taps
 * to an EnquiryAdapterListener. onBindViewHolder reads every field from the model at the bound
 * position, and it hides or blanks any view whose value is empty, the text "null" or null. The
 * expected purchasing date is turned from yyyy-MM-dd into dd MMM yyyy before display. Each row has
 * two click targets, the whole row and the call area, and both go through the holder's single
 * onClick, which tells them apart by view id.
 */
package in.aldabex.projectofficer.enquiry;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

public final class EnquiryAdapter extends RecyclerView.Adapter {


    /**
     * Kept as the caller's reference, not a copy, so changes the caller makes to it appear only
     * after a notify call on this adapter.
     */
    ArrayList<EnquiryModel> enquiries;
    Context context;
    EnquiryAdapterListener listener;

    public EnquiryAdapter(Context context, ArrayList<EnquiryModel> enqs, EnquiryAdapterListener listener) {
        this.enquiries = enqs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read with no guard.
        return enquiries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.enquiry_list_item, parent, false);
        return new EnquiryViewHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EnquiryViewHolder viewHolder = (EnquiryViewHolder) holder;
        viewHolder.customerNameText.setText(AppUtils.capitalizeFirst(enquiries.get(position).getCustomer_name()));
        viewHolder.productNameText.setText(enquiries.get(position).getProduct_name());
        // Calling equalsIgnoreCase on the literal keeps a null name from throwing before the null
        // test runs; only empty and null hide this line, so the text "null" passes and is shown,
        // followed by the mobile after a space.
        if (!"".equalsIgnoreCase(enquiries.get(position).getCreated_name()) && enquiries.get(position).getCreated_name() != null) {
            viewHolder.poNameText.setVisibility(View.VISIBLE);
            viewHolder.poNameText.setText(enquiries.get(position).getCreated_name() + " " + enquiries.get(position).getCreated_mobile());
        } else {
            viewHolder.poNameText.setVisibility(View.GONE);
        }
        // Every branch sets both the text and the icon's visibility, because a recycled holder
        // would otherwise keep the previous row's date.
        if (!"".equalsIgnoreCase(enquiries.get(position).getExpected_purchasing_date()) &&
                !"null".equalsIgnoreCase(enquiries.get(position).getExpected_purchasing_date()) &&
                enquiries.get(position).getExpected_purchasing_date() != null) {
            String expectedDate = AppUtils.reformatDate(enquiries.get(position).getExpected_purchasing_date(), "yyyy-MM-dd", "dd MMM yyyy");
            viewHolder.eventDateText.setText(expectedDate);
            viewHolder.eventDateIconText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventDateText.setText("");
            viewHolder.eventDateIconText.setVisibility(View.GONE);
        }
        String village = enquiries.get(position).getVillage();
        // An absent village blanks the text rather than hiding the view, so the row layout keeps
        // its space.
        if (!"".equalsIgnoreCase(village) && !"null".equalsIgnoreCase(village) && village != null) {
            viewHolder.villageText.setText(village);
        } else {
            viewHolder.villageText.setText("");
        }
        if (!"".equalsIgnoreCase(enquiries.get(position).getEnquiry_status_str()) &&
                !"null".equalsIgnoreCase(enquiries.get(position).getEnquiry_status_str()) &&
                enquiries.get(position).getEnquiry_status_str() != null) {
            viewHolder.enquiryStatusText.setText(enquiries.get(position).getEnquiry_status_str() + "");
        } else {
            viewHolder.enquiryStatusText.setText("");
        }
        // The call area appears only when there is a customer name, and it repeats that name
        // capitalised; with the area hidden, a row cannot raise onCallCustomer.
        if (!"".equalsIgnoreCase(enquiries.get(position).getCustomer_name()) &&
                !"null".equalsIgnoreCase(enquiries.get(position).getCustomer_name()) &&
                enquiries.get(position).getCustomer_name() != null) {
            viewHolder.callToCustomerView.setVisibility(View.VISIBLE);
            viewHolder.callPersonText.setText(AppUtils.capitalizeFirst(enquiries.get(position).getCustomer_name()));
        } else {
            viewHolder.callToCustomerView.setVisibility(View.GONE);
        }

        if (!"".equalsIgnoreCase(enquiries.get(position).getEnquiry_label()) &&
                !"null".equalsIgnoreCase(enquiries.get(position).getEnquiry_label()) &&
                enquiries.get(position).getEnquiry_label() != null) {
            viewHolder.enquiryLabelText.setVisibility(View.VISIBLE);
            viewHolder.enquiryLabelText.setText(enquiries.get(position).getEnquiry_label() + "");
            //set blinking animation
            Animation blink = AnimationUtils.loadAnimation(context, R.anim.blink_text);
            viewHolder.enquiryLabelText.startAnimation(blink);
        } else {
            viewHolder.enquiryLabelText.setVisibility(View.GONE);
        }
    }

    /**
     * Both methods receive the holder's adapter position, which the host uses as an index into the
     * same enquiries list.
     */
    public interface EnquiryAdapterListener {
        void onEnquiryClick(int position);

        void onCallCustomer(int position);
    }

    /**
     * Holds one row's views. A click on the whole row and a click on the call area each pass getAdapterPosition()
     * to their own listener method.
     */
    public final class EnquiryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView customerNameText;
        TextView productNameText;
        TextView villageText;
        TextView enquiryStatusText;
        TextView eventDateText;
        TextView eventDateIconText;
        TextView enquiryLabelText;
        ConstraintLayout mainView;
        ConstraintLayout callToCustomerView;
        TextView callPersonText;
        TextView poNameText;

        public EnquiryViewHolder(View view) {
            super(view);
            customerNameText = itemView.findViewById(R.id.customerNameTextView);
            productNameText = itemView.findViewById(R.id.productNameTextView);
            villageText = itemView.findViewById(R.id.villageTextView);
            enquiryStatusText = itemView.findViewById(R.id.enquiryStatusTextView);
            eventDateText = itemView.findViewById(R.id.eventDateTextView);
            eventDateIconText = itemView.findViewById(R.id.eventDateIconTextView);
            enquiryLabelText = itemView.findViewById(R.id.enquiryLabelTextView);
            mainView = itemView.findViewById(R.id.mainView);
            callToCustomerView = itemView.findViewById(R.id.callToCustomerView);
            callPersonText = itemView.findViewById(R.id.callPersonTextView);
            poNameText = itemView.findViewById(R.id.PONameTextView);
            // The holder is the listener for both targets, so onClick must branch on the id of the
            // view that was tapped.
            mainView.setOnClickListener(this);
            callToCustomerView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ids other than the two registered here are ignored.
            switch (view.getId()) {
                case R.id.mainView:
                    listener.onEnquiryClick(getAdapterPosition());
                    break;
                case R.id.callToCustomerView:
                    listener.onCallCustomer(getAdapterPosition());
                    break;
            }
        }
    }
}
