/*
 * Shows a list of job cards in a RecyclerView, one card per JobCardItemModel, with a live
 * countdown of the time left on each job. onCreateViewHolder inflates the card, and
 * JobCardViewHolder looks up its views and saves the time views' starting colours.
 * onBindViewHolder fills the texts and starts a CountDownTimer from the item's left-time string.
 * Each running timer is held both on its holder and in a shared list: binding and recycling cancel
 * the holder's timer, and detaching from the RecyclerView cancels all that remain. A tap on a card
 * reports the adapter position to the JobCardClickListener.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class JobCardAdapter extends RecyclerView.Adapter {

    private ArrayList<JobCardItemModel> items;
    /**
     * Holds every timer started in onBindViewHolder and not yet cancelled, so that
     * onDetachedFromRecyclerView can stop timers whose holders are never recycled.
     */
    private final ArrayList<CountDownTimer> timers = new ArrayList<>();
    Context context;
    JobCardClickListener listener;

    public JobCardAdapter(Context context, ArrayList<JobCardItemModel> items, JobCardClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list_screen_item, parent, false);
        return new JobCardViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JobCardViewHolder viewHolder = (JobCardViewHolder) holder;
        // A holder being re-bound may still run a timer from its last bind; cancelling first stops
        // that timer from writing into this item's time view. The resets that follow undo any GONE
        // state and red colours an earlier bind left behind.
        cancelTimer(viewHolder);
        viewHolder.time.setVisibility(View.VISIBLE);
        viewHolder.timeIcon.setVisibility(View.VISIBLE);
        viewHolder.time.setTextColor(viewHolder.timeColors);
        viewHolder.timeIcon.setTextColor(viewHolder.timeIconColors);

        viewHolder.serviceRequestNo.setText(context.getString(R.string.service_request_id_text) + " " +
                items.get(position).getSr_id_str());
        viewHolder.productName.setText("" + items.get(position).getProduct_name());
        viewHolder.eventDate.setText("" + items.get(position).getCreated_at());
        viewHolder.productName.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.eventDate.setTextColor(ContextCompat.getColor(viewHolder.productName.getContext(), R.color.training_color));
        viewHolder.jobType.setText("" + items.get(position).getService_request_type_str());

        viewHolder.jobStatus.setText("" + items.get(position).getJob_status_str());

        // A null, empty or "null" left time hides both time views (else branch), and "00:00:00"
        // shows overdue in red at once without starting a timer.
        if (items.get(position).getLeft_time() != null &&
                !"".equalsIgnoreCase(items.get(position).getLeft_time()) &&
                !"null".equalsIgnoreCase(items.get(position).getLeft_time())) {
            if ("00:00:00".equalsIgnoreCase(items.get(position).getLeft_time())) {
                viewHolder.time.setText(R.string.overdue);
                viewHolder.time.setTextColor(Color.RED);
                viewHolder.timeIcon.setTextColor(Color.RED);
            } else {
                // Any "null" piece inside the value becomes "0", e.g. "null:05:00" becomes
                // "0:05:00". A value of just "0" starts no timer, and the time row stays visible
                // with the text it already held.
                String time = items.get(position).getLeft_time().replaceAll("null", "0");
                long i = 0;
                int h = 0;
                int m = 0;
                int s = 0;
                if (time != null && !time.equals("0")) {
                    // remaining time comes as hours:minutes:seconds
                    String time_[] = time.split(":");

                    try {
                        h = Integer.parseInt(time_[0]);
                        m = Integer.parseInt(time_[1]);
                        s = Integer.parseInt(time_[2]);
                        // Gives total seconds, e.g. "01:30:15" gives 15 + 30*60 + 1*3600 = 5415 s,
                        // which the next line turns into 5,415,000 ms for the timer.
                        i = (s + m * 60 + h * 3600);

                        Long times = TimeUnit.MILLISECONDS.convert(i, TimeUnit.SECONDS);
                        viewHolder.timer = new CountDownTimer(times, 1000) {
                            @Override
                            public final void onTick(long millisUntilFinished) {
                                // Splits the remaining ms back into h:m:s. For example, 5,414,000
                                // ms is 5414 s, giving second 14, minute 90 % 60 = 30 and hour 1,
                                // shown as 01:30:14. Hours are not wrapped, so values over 99
                                // print with more digits.
                                long second = (millisUntilFinished / 1000) % 60;
                                long minute = (millisUntilFinished / (1000 * 60)) % 60;
                                long hour = (millisUntilFinished / (1000 * 60 * 60));

                                String finalTime = String.format("%s %02d:%02d:%02d",
                                        context.getString(R.string.remaining_time), hour, minute, second);
                                viewHolder.time.setText(finalTime);
                            }

                            @Override
                            public final void onFinish() {
                                viewHolder.time.setText(R.string.overdue);
                                viewHolder.time.setTextColor(Color.RED);
                                viewHolder.timeIcon.setTextColor(Color.RED);
                            }
                        }.start();
                        // The timer is also kept in the shared list so that detaching can cancel
                        // it; cancelTimer removes it again.
                        timers.add(viewHolder.timer);
                    } catch (NumberFormatException e) {
                        AppUtils.showToast(context.getApplicationContext(),
                                context.getString(R.string.schedule_time_not_working));
                    }
                }
            }
        } else {
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.timeIcon.setVisibility(View.GONE);
        }
    }

    // every position gets its own view type
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A holder going back to the pool must not keep a timer that still updates its views.
        cancelTimer((JobCardViewHolder) holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Covers holders still on screen when the adapter is detached, since these never pass
        // through onViewRecycled.
        for (CountDownTimer t : timers) {
            t.cancel();
        }
        timers.clear();
    }

    /**
     * Does nothing when the holder has no timer. Otherwise it stops the timer, drops it from the
     * shared list and clears the field, so a second call is harmless.
     */
    private void cancelTimer(JobCardViewHolder h) {
        if (h.timer != null) {
            h.timer.cancel();
            timers.remove(h.timer);
            h.timer = null;
        }
    }

    public interface JobCardClickListener {
        void onItemClick2(int pos);
    }

    public final class JobCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        TextView serviceRequestNo;
        TextView productName;
        TextView eventDate;
        TextView time;
        TextView timeIcon;
        TextView jobType;
        TextView jobStatus;
        CountDownTimer timer;
        ColorStateList timeColors;
        ColorStateList timeIconColors;

        public JobCardViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            serviceRequestNo = itemView.findViewById(R.id.serviceRequestNoTextView);
            productName = itemView.findViewById(R.id.productNameTextView);
            eventDate = itemView.findViewById(R.id.eventDateTextView);
            time = itemView.findViewById(R.id.timeTextView);
            timeIcon = itemView.findViewById(R.id.timeIconTextView);
            jobType = itemView.findViewById(R.id.jobTypeTextView);
            jobStatus = itemView.findViewById(R.id.jobStatusTextView);
            // These colours are captured before any bind changes them, so onBindViewHolder can
            // restore the layout's colours after an overdue item turned them red.
            timeColors = time.getTextColors();
            timeIconColors = timeIcon.getTextColors();
            cardView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound, and that value is passed on unchanged.
            listener.onItemClick2(getAdapterPosition());
        }
    }
}
