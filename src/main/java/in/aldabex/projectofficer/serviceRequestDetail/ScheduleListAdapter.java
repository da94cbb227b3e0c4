/*
 * Turns a list of ScheduleListItemModel into rows of the schedule_meeting_item layout.
 * onCreateViewHolder inflates a row and wraps it in a ScheduleViewHolder, which looks up its three
 * text views once. onBindViewHolder fills those views from the item at the given position and
 * substitutes fallback text when a value is null or empty.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.certificateScreens.ScheduleListItemModel;

import java.util.Collections;
import java.util.List;

/**
 * Extends the raw adapter type, so holders arrive as RecyclerView.ViewHolder and onBindViewHolder
 * must cast them to ScheduleViewHolder.
 */
public final class ScheduleListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list, kept by reference, so the count and
     * items follow later changes to that list; the list must not be null, or getItemCount throws.
     */
    List<ScheduleListItemModel> scheduleItems = Collections.emptyList();
    private Context context;

    public ScheduleListAdapter(final List<ScheduleListItemModel> data, Context context) {
        this.scheduleItems = data;
        this.context = context;

    }

    @Override
    public final int getItemCount() {
        return scheduleItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.schedule_meeting_item, viewGroup, false);
        return new ScheduleViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
        // Every branch sets text, which matters because holders are recycled: without the else, a
        // reused row would keep the previous item's value. scheduled_for falls back to "--" and
        // the other two fall back to "".
        if (scheduleItems.get(position).getScheduled_at() != null && !"".equalsIgnoreCase(scheduleItems.get(position).getScheduled_at()))
            scheduleViewHolder.scheduleAtText.setText(scheduleItems.get(position).getScheduled_at());
        else
            scheduleViewHolder.scheduleAtText.setText("");

        if (scheduleItems.get(position).getScheduled_for() != null && !"".equalsIgnoreCase(scheduleItems.get(position).getScheduled_for()))
            scheduleViewHolder.nextScheduleDateText.setText(scheduleItems.get(position).getScheduled_for());
        else
            scheduleViewHolder.nextScheduleDateText.setText("--");

        if (scheduleItems.get(position).getComment() != null && !"".equalsIgnoreCase(scheduleItems.get(position).getComment()))
            scheduleViewHolder.scheduleCommentText.setText(scheduleItems.get(position).getComment());
        else
            scheduleViewHolder.scheduleCommentText.setText("");
    }

    /**
     * Holds the text views of one schedule item.
     */
    public final class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView scheduleAtText;
        TextView nextScheduleDateText;
        TextView scheduleCommentText;

        public ScheduleViewHolder(final View itemView) {
            super(itemView);
            // itemView is the field set by the super constructor, so the lookups search only this
            // row.
            scheduleAtText = this.itemView.findViewById(R.id.scheduleAtTextView);
            nextScheduleDateText = this.itemView.findViewById(R.id.nextScheduleDateTextView);
            scheduleCommentText = this.itemView.findViewById(R.id.scheduleCommentTextView);
        }
    }
}
