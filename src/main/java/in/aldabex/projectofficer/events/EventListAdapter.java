/*
 * Shows a list of EventModel objects as RecyclerView rows. onCreateViewHolder inflates
 * event_list_item, and EventViewHolder looks up the row's four TextViews once. onBindViewHolder
 * then fills them from the event at that position. Start and end dates are converted from
 * "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy hh:mm a" through AppUtils.reformatDate, and missing dates
 * show as empty text.
 */
package in.aldabex.projectofficer.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

public final class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

    /**
     * The caller's list is stored as given, not copied, so the row count always reflects its
     * current contents; it must not be null because getItemCount calls size on it.
     */
    ArrayList<EventModel> events;
    Context context;

    public EventListAdapter(Context context, ArrayList<EventModel> events) {
        this.events = events;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return events.size();
    }


    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the row unattached, since RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list_item, parent, false);

        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {

        holder.titleView.setText(events.get(position).getEvent_name());

        // Blank values and the literal text "null", matched in any case, are skipped;
        // equalsIgnoreCase returns false for a null argument, so a null date also reaches the else
        // branch.
        if (!"".equalsIgnoreCase(events.get(position).getStart_date()) && !"null".equalsIgnoreCase(events.get(position).getStart_date()) && events.get(position).getStart_date() != null) {
            String startDate = AppUtils.reformatDate(events.get(position).getStart_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
            holder.startDateView.setText(startDate);
        } else {
            // Clearing the text stops a recycled holder from still showing the previous row's
            // date.
            holder.startDateView.setText("");
        }

        if (!"".equalsIgnoreCase(events.get(position).getEnd_date()) && !"null".equalsIgnoreCase(events.get(position).getEnd_date()) && events.get(position).getEnd_date() != null) {
            String endDate = AppUtils.reformatDate(events.get(position).getEnd_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
            holder.endDateView.setText(endDate);
        } else {
            holder.endDateView.setText("");
        }

        holder.descriptionView.setText(events.get(position).getShort_description());
    }


    public final class EventViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView startDateView;
        TextView endDateView;
        TextView descriptionView;

        public EventViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tvEventTitle);
            startDateView = view.findViewById(R.id.tvEventStartDate);
            endDateView = view.findViewById(R.id.tvEventEndDate);
            descriptionView = view.findViewById(R.id.tvEventDesc);
        }

    }

}
