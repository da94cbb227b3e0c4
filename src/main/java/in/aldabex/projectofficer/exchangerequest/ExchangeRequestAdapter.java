/*
 * Binds exchange-request models to list rows. Each row shows a front image or a placeholder, the
 * request id, make, model, the formatted creation date, a status label coloured by status code,
 * and a live countdown built from the remaining-time text. onCreateViewHolder inflates a row and
 * wraps it in a holder, and onBindViewHolder fills that holder from items at the given position. A
 * tap on a row passes its adapter position to the listener given to the constructor. Each holder
 * owns at most one CountDownTimer, which binding and recycling cancel before the holder shows
 * another request.
 */
package in.aldabex.projectofficer.exchangerequest;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class ExchangeRequestAdapter extends RecyclerView.Adapter {
    /**
     * The list is kept by reference, not copied. The fragment appends to this same list and then
     * calls notifyDataSetChanged, so getItemCount follows its size.
     */
    ArrayList<ExchangeRequestModel> items;
    Context context;
    /**
     * Receives the position of a tapped row, which the fragment uses as an index into its own
     * list.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Looks up the row's views once per inflated layout and serves as the click listener for the
     * whole row.
     */
    public final class ExchangeRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mainImageView;
        TextView requestIdLabel, requestIdValue, brandLabel, modelLabel, dateLabel, dateValue, statusLabel, timerValue;
        View statusIconView;
        /**
         * Countdown for the request currently bound, or null when none is running. It is set in
         * onBindViewHolder and cancelled there and in onViewRecycled.
         */
        CountDownTimer countDownTimer;

        public ExchangeRequestViewHolder(View view) {
            super(view);
            mainImageView = view.findViewById(R.id.mainImageView);
            requestIdLabel = view.findViewById(R.id.requestIdLabel);
            requestIdValue = view.findViewById(R.id.requestIdValue);
            brandLabel = view.findViewById(R.id.brandLabel);
            modelLabel = view.findViewById(R.id.modelLabel);
            dateLabel = view.findViewById(R.id.dateLabel);
            dateValue = view.findViewById(R.id.dateValue);
            statusIconView = view.findViewById(R.id.statusIconView);
            statusLabel = view.findViewById(R.id.statusLabel);
            timerValue = view.findViewById(R.id.timerValue);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens rather than stored at bind time.
            listener.onItemClick(getAdapterPosition());
        }
    }

    public ExchangeRequestAdapter(Context context, ArrayList<ExchangeRequestModel> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and the parent is still
        // passed so the row's layout params come from it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exchange_request_item, viewGroup, false);
        return new ExchangeRequestViewHolder(view);
    }

    /**
     * A row that leaves the list stops its countdown. The screen takes its adapter away when its
     * view goes, which recycles every row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The cast holds because onCreateViewHolder only creates ExchangeRequestViewHolder
        // instances.
        ExchangeRequestViewHolder viewHolder = (ExchangeRequestViewHolder) holder;
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
            viewHolder.countDownTimer = null;
        }
    }

    /**
     * Holders are reused, so most fields below have an else branch that clears or hides them.
     * Without it, text from the row shown before would stay on screen.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder UntypedHolder, int position) {
        final ExchangeRequestViewHolder viewHolder = (ExchangeRequestViewHolder) UntypedHolder;
        final String frontImage = items.get(position).getFront_image();
        // An image counts as missing when it is empty, null or the text "null" in any case.
        // Otherwise Picasso shows the placeholder while loading and again if the load fails.
        if (!"".equals(frontImage) && frontImage != null && !"null".equalsIgnoreCase(frontImage)) {
            Picasso.get().load(frontImage).error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.placeholder)).into(viewHolder.mainImageView, null);
        } else {
            // On a reused holder, a load started for its previous row could finish later and
            // replace the placeholder, which is why the request is cancelled.
            Picasso.get().cancelRequest(viewHolder.mainImageView);
            viewHolder.mainImageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder));
        }

        // The same three checks (empty, text "null", real null) guard each text field. The id
        // label and value are hidden rather than left blank.
        if (!"".equalsIgnoreCase(items.get(position).getExchange_id()) && !"null".equalsIgnoreCase(items.get(position).getExchange_id()) && items.get(position).getExchange_id() != null) {
            viewHolder.requestIdValue.setText("" + items.get(position).getExchange_id());
            viewHolder.requestIdLabel.setVisibility(View.VISIBLE);
            viewHolder.requestIdValue.setVisibility(View.VISIBLE);
        } else {
            viewHolder.requestIdLabel.setVisibility(View.GONE);
            viewHolder.requestIdValue.setVisibility(View.GONE);
        }

        if (!"".equalsIgnoreCase(items.get(position).getTractor_make()) && !"null".equalsIgnoreCase(items.get(position).getTractor_make()) && items.get(position).getTractor_make() != null) {
            viewHolder.brandLabel.setText(items.get(position).getTractor_make());
        } else {
            viewHolder.brandLabel.setText("");
        }

        if (!"".equalsIgnoreCase(items.get(position).getTractor_model()) && !"null".equalsIgnoreCase(items.get(position).getTractor_model()) && items.get(position).getTractor_model() != null) {
            viewHolder.modelLabel.setText(items.get(position).getTractor_model());
        } else {
            viewHolder.modelLabel.setText("");
        }

        if (!"".equalsIgnoreCase(items.get(position).getCreated_at()) && !"null".equalsIgnoreCase(items.get(position).getCreated_at()) && items.get(position).getCreated_at() != null) {
            // Converts from the 24-hour server pattern to day, short month name, year and 12-hour
            // time with AM/PM.
            final String formattedDate = AppUtils.reformatDate(items.get(position).getCreated_at(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
            viewHolder.dateLabel.setVisibility(View.VISIBLE);
            viewHolder.dateValue.setVisibility(View.VISIBLE);
            viewHolder.dateValue.setText(formattedDate);
        } else {
            viewHolder.dateLabel.setVisibility(View.GONE);
            viewHolder.dateValue.setVisibility(View.GONE);
        }

        if (!"".equalsIgnoreCase(items.get(position).getExchange_status_str()) && !"null".equalsIgnoreCase(items.get(position).getExchange_status_str()) && items.get(position).getExchange_status_str() != null) {
            viewHolder.statusIconView.setVisibility(View.VISIBLE);
            viewHolder.statusLabel.setVisibility(View.VISIBLE);
            viewHolder.statusLabel.setText(items.get(position).getExchange_status_str());

            // The colour comes from the numeric status code, while the label text comes from the
            // separate status string. Code 0 is yellow, 1 and 2 are orange, 3 is green, and 4 to 6
            // use the red icon with the accent colour.
            switch (items.get(position).getExchange_status()) {
                case "0":
                    viewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_yellow);
                    viewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.yellow));
                    break;
                case "1":
                case "2":
                    viewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_orange);
                    viewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                case "3":
                    viewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_green);
                    viewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.olive_green));
                    break;
                case "4":
                case "5":
                case "6":
                    viewHolder.statusIconView.setBackgroundResource(R.drawable.icon_oval_red);
                    viewHolder.statusLabel.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    break;
            }
        } else {
            viewHolder.statusIconView.setVisibility(View.GONE);
            viewHolder.statusLabel.setVisibility(View.GONE);
        }

        // stop a countdown left over from the row this holder showed before
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
            viewHolder.countDownTimer = null;
        }

        // The left time is handled as hours:minutes:seconds text.
        if (items.get(position).getLeft_time() != null && !"".equalsIgnoreCase(items.get(position).getLeft_time()) && !"null".equalsIgnoreCase(items.get(position).getLeft_time())) {
            viewHolder.timerValue.setVisibility(View.VISIBLE);
            // Exactly "00:00:00" shows the overdue text at once instead of starting a timer of
            // zero length.
            if ("00:00:00".equalsIgnoreCase(items.get(position).getLeft_time())) {
                viewHolder.timerValue.setText(R.string.overdue);
                viewHolder.timerValue.setTextColor(Color.RED);
            } else {
                // Each literal "null" inside the text becomes "0", so "null:30:00" parses as 0
                // hours, 30 minutes and 0 seconds.
                String time_string = items.get(position).getLeft_time().replaceAll("null", "0");
                if (time_string != null && !time_string.equals("0")) {
                    String[] units = time_string.split(":"); //will break the string up into an array
                    try {
                        int hours = Integer.parseInt(units[0]); //first element
                        int minutes = Integer.parseInt(units[1]); //second element
                        int seconds = Integer.parseInt(units[2]);
                        // For "01:30:15" this gives 3600 + 1800 + 15 = 5415 seconds, which becomes
                        // 5,415,000 ms below.
                        int duration = 3600 * hours + 60 * minutes + seconds; //add up our values
                        final Long milliseconds = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS);

                        // The timer ticks every 1000 ms on the thread that created it, here the
                        // main thread during binding, so onTick and onFinish can set view text
                        // directly. The holder keeps the timer so it can be cancelled later.
                        viewHolder.countDownTimer = new CountDownTimer(milliseconds, 1000) {
                            public void onTick(long millisUntilFinished) {
                                final String hrs = "%02d", mins = "%02d", secs = "%02d";
                                // Splits the remaining ms into hours, minutes and seconds. For
                                // 5,414,000 ms: 1 h, then 1,814,000 / 60,000 = 30 min, then
                                // 1,814,000 % 60,000 / 1000 = 14 s, shown as 01:30:14. Hours do
                                // not wrap at 24.
                                long Hours = millisUntilFinished / 3600000;
                                long Mins = (millisUntilFinished % 3600000) / 60000;
                                long Secs = (millisUntilFinished % 3600000) % 60000 / 1000;
                                String Times = String.format(hrs + ":" + mins + ":" + secs, Hours, Mins, Secs);
                                viewHolder.timerValue.setText(Times);
                            }

                            // Runs once the whole duration has passed and gives the row the same
                            // red overdue look as a "00:00:00" value.
                            public void onFinish() {
                                viewHolder.timerValue.setText(R.string.overdue);
                                viewHolder.timerValue.setTextColor(Color.RED);
                            }
                        }.start();
                    } catch (NumberFormatException e) {
                        // A part that is not an integer starts no timer. A toast then shows the
                        // schedule error together with the parser's message.
                        AppUtils.showToast(context.getApplicationContext(), context.getString(R.string.schedule_time_not_working) + "\n" + e.getMessage());
                    }
                }
            }
        } else {
            // With no left time the timer view is hidden, and the timer of any earlier row has
            // already been cancelled above.
            viewHolder.timerValue.setVisibility(View.GONE);
        }
    }
}
