/*
 * Fills a RecyclerView with demo request cards, one per entry of a list it shares with its caller.
 * The RecyclerView calls onCreateViewHolder to inflate a card and look up its views once. It then
 * calls onBindViewHolder each time a card is shown for a position; that copies the entry's image,
 * id, names, date, status and overdue text into the card and hides the parts whose value is
 * missing. Taps on the card body or the call area reach the nested holder's onClick, which passes
 * the card's adapter position to the OnDemoActionListener given at construction. The caller must
 * call a notify method after changing the list so the counts stay in step.
 */
package in.aldabex.projectofficer.doorstepdemo;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

/**
 * This is the adapter for the doorstep demo request list
 * this adapter fill RecyclerView with demo request items(demo_request_item)
 */
public final class DemoRequestAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so entries the list fragment adds or clears show here once it
     * calls notifyDataSetChanged. Positions passed to the listener index this same list.
     */
    ArrayList<DemoRequestModel> demoList;
    Context context;
    OnDemoActionListener listener;

    public DemoRequestAdapter(Context context, ArrayList<DemoRequestModel> demoList, OnDemoActionListener listener) {
        this.demoList = demoList;
        this.context = context;
        this.listener = listener;
    }
    @Override
    public final int getItemCount() {
        // Reads the shared list each time, so a change to it is seen at the next layout pass that
        // the owner triggers with a notify call.
        return demoList.size();
    }

    /**
     * <h1>Here <b>RecyclerView.ViewHolder</b> is abstract class. It is base class of its all sub class</h1>
     * @param parent
     * @param viewType
     * @return an object of <b>RecyclerView.ViewHolder</b> and returned object is of its sub class named with <b>DemoRequestViewHolder</b>
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself. Passing parent still
        // lets the card's layout parameters come from the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_request_item, parent, false);
        return new DemoRequestViewHolder(view);
    }

    /**
     * <h1>Here <b>RecyclerView.ViewHolder</b> is abstract class. It is base class of its all sub class</h1>
     * <p>
     * here holder object is of <b>RecyclerView.ViewHolder</b> we type caste it to its sub-class object named with
     * DemoRequestViewHolder
     * </p>
     * @param holder
     * @param position
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DemoRequestViewHolder instances.
        DemoRequestViewHolder myViewHolder = (DemoRequestViewHolder) holder;
        // set the data in items

        String productImage = demoList.get(position).getProduct_image();
        // The image is loaded only for a real URL. Otherwise the image view shows the placeholder.
        if (!"".equals(productImage) && productImage != null && !"null".equalsIgnoreCase(productImage)) {
            // The same placeholder is shown while the image loads and if the load fails.
            Picasso.get().load(productImage).placeholder(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .error(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .into(myViewHolder.mainImage, null);
        } else {
            // A recycled card may still have a pending load from its earlier row. Cancelling it
            // keeps that image from landing on top of the placeholder set next.
            Picasso.get().cancelRequest(myViewHolder.mainImage);
            myViewHolder.mainImage.setImageDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder));
        }
        // The null test comes last, but the order still works: "".equalsIgnoreCase(null) and
        // "null".equalsIgnoreCase(null) both return false, so a null id reaches the != null check
        // and takes the else branch. The literal text "null" in any case is treated as missing
        // too.
        if (!"".equalsIgnoreCase(demoList.get(position).getDemo_id_str()) && !"null".equalsIgnoreCase(demoList.get(position).getDemo_id_str()) &&
                demoList.get(position).getDemo_id_str() != null) {
            myViewHolder.requestIdValue.setText("" + demoList.get(position).getDemo_id_str());
            myViewHolder.requestIdLabel.setVisibility(View.VISIBLE);
            myViewHolder.requestIdValue.setVisibility(View.VISIBLE);
        } else {
            // Both label and value are hidden here, and shown in the branch above, because cards
            // are reused and would otherwise keep the last row's visibility.
            myViewHolder.requestIdLabel.setVisibility(View.GONE);
            myViewHolder.requestIdValue.setVisibility(View.GONE);
        }
        // With a missing tractor name the text view is cleared. The customer name below works the
        // same way.
        if (!"".equalsIgnoreCase(demoList.get(position).getTractor_name()) && !"null".equalsIgnoreCase(demoList.get(position).getTractor_name()) &&
                demoList.get(position).getTractor_name() != null) {
            myViewHolder.tractorNameView.setText(demoList.get(position).getTractor_name());
        } else {
            myViewHolder.tractorNameView.setText("");
        }
        if (!"".equalsIgnoreCase(demoList.get(position).getCustomer_name()) && !"null".equalsIgnoreCase(demoList.get(position).getCustomer_name()) &&
                demoList.get(position).getCustomer_name() != null) {
            myViewHolder.customerNameView.setText(demoList.get(position).getCustomer_name());
        } else {
            myViewHolder.customerNameView.setText("");
        }
        if (!"".equalsIgnoreCase(demoList.get(position).getCreated_at()) && !"null".equalsIgnoreCase(demoList.get(position).getCreated_at()) &&
                demoList.get(position).getCreated_at() != null) {
            String oldFormat, newFormat;
            // Turns a stored timestamp of year-month-day with a 24-hour clock into day, short
            // month name, year and a 12-hour time with an AM/PM marker.
            oldFormat = "yyyy-MM-dd HH:mm:ss";
            newFormat = "dd MMM yyyy hh:mm a";
            String item = demoList.get(position).getCreated_at();
            String formatedDate = AppUtils.reformatDate(item, oldFormat, newFormat);
            myViewHolder.dateLabel.setVisibility(View.VISIBLE);
            myViewHolder.dateValue.setVisibility(View.VISIBLE);
            myViewHolder.dateValue.setText(formatedDate);
        } else {
            myViewHolder.dateLabel.setVisibility(View.GONE);
            myViewHolder.dateValue.setVisibility(View.GONE);
        }

        // The call area is offered only when a customer name exists, and it repeats that name. The
        // phone number itself is checked by the listener when the area is tapped.
        if (!"".equalsIgnoreCase(demoList.get(position).getCustomer_name()) && !"null".equalsIgnoreCase(demoList.get(position).getCustomer_name()) &&
                demoList.get(position).getCustomer_name() != null) {
            myViewHolder.callToCustomerView.setVisibility(View.VISIBLE);
            myViewHolder.callPersonText.setText(demoList.get(position).getCustomer_name());
        } else {
            myViewHolder.callToCustomerView.setVisibility(View.GONE);
        }
        if (!"".equalsIgnoreCase(demoList.get(position).getDemo_status_str()) && !"null".equalsIgnoreCase(demoList.get(position).getDemo_status_str()) &&
                demoList.get(position).getDemo_status_str() != null) {
            // The label text comes from the status string, while its colour and the dot come from
            // the numeric status below.
            myViewHolder.statusLabel.setText(demoList.get(position).getDemo_status_str());
            myViewHolder.statusLabel.setVisibility(View.VISIBLE);
            myViewHolder.statusIcon.setVisibility(View.VISIBLE);
            // Only status codes 0 to 3 set a dot drawable and a text colour.
            switch (demoList.get(position).getDemo_status()) {
                case 0:
                    myViewHolder.statusIcon.setBackgroundResource(R.drawable.icon_oval_yellow);
                    myViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.yellow));
                    break;
                case 1:
                    myViewHolder.statusIcon.setBackgroundResource(R.drawable.icon_oval_orange);
                    myViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                case 2:
                    myViewHolder.statusIcon.setBackgroundResource(R.drawable.icon_oval_green);
                    myViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.olive_green));
                    break;
                case 3:
                    myViewHolder.statusIcon.setBackgroundResource(R.drawable.icon_oval_red);
                    myViewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    break;
            }
        } else {
            myViewHolder.statusIcon.setVisibility(View.GONE);
            myViewHolder.statusLabel.setVisibility(View.GONE);
        }
        if (!"".equalsIgnoreCase(demoList.get(position).getOverdue_str()) && !"null".equalsIgnoreCase(demoList.get(position).getOverdue_str()) &&
                demoList.get(position).getOverdue_str() != null) {
            myViewHolder.scheduleLabel.setVisibility(View.VISIBLE);
            myViewHolder.scheduleLabel.setText(demoList.get(position).getOverdue_str());
            // The blink animation is loaded and started on every bind of a card that has an
            // overdue text.
            Animation blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_text);
            myViewHolder.scheduleLabel.startAnimation(blinkAnimation);
        } else {
            myViewHolder.scheduleLabel.setVisibility(View.GONE);
        }
    }

    /**
     * @implNote DemoRequestViewHolder is sub-Class of RecyclerView.ViewHolder
     * @implNote DemoRequestViewHolder bind all the model/data with each view elements like TextView, ImageView, ConstraintLayout
     */
    public final class DemoRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mainImage;
        TextView requestIdLabel, requestIdValue, tractorNameView,customerNameView,dateLabel, dateValue, statusLabel, scheduleLabel, callPersonText;
        View statusIcon;
        ConstraintLayout mainView,callToCustomerView;
        /**
         * Views are looked up once per holder here, so each bind only sets values.
         */
        public DemoRequestViewHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.mainImageView);
            requestIdLabel = itemView.findViewById(R.id.requestIdLabel);
            requestIdValue = itemView.findViewById(R.id.requestIdValue);
            tractorNameView = itemView.findViewById(R.id.tractorNameTextView);
            customerNameView = itemView.findViewById(R.id.customerNameTextView);
            dateLabel = itemView.findViewById(R.id.dateLabel);
            dateValue = itemView.findViewById(R.id.dateValue);
            statusIcon = itemView.findViewById(R.id.statusIconView);
            statusLabel = itemView.findViewById(R.id.statusLabel);
            scheduleLabel = itemView.findViewById(R.id.scheduleLabel);
            mainView = itemView.findViewById(R.id.mainView);
            callToCustomerView = itemView.findViewById(R.id.callToCustomerView);
            callPersonText = itemView.findViewById(R.id.callPersonTextView);

            // Only the card body and the call area are clickable, and both route through the
            // single onClick below.
            mainView.setOnClickListener(this);
            callToCustomerView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Branches on the tapped view's id. getAdapterPosition gives the card's current place
            // in the list, which stays correct after items move without a rebind.
            switch (view.getId()) {
                case R.id.mainView:
                    listener.onItemClick(getAdapterPosition());
                    break;
                case R.id.callToCustomerView:
                    listener.onCallClick(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * @implNote This interface is used for click event
     * @implNote Click Event including Item click/card click, call Click, Performed on the demo request list
     */
    public interface OnDemoActionListener {
        /**
         * Called when the card body is tapped, with the card's position in the list given to the
         * adapter.
         */
        void onItemClick(int position);
        /**
         * Called when the call area is tapped, with the same kind of position.
         */
        void onCallClick(int position);
    }
}
