/*
 * Binds a list of free-evaluation rows to a RecyclerView, showing tractor name, purchase year,
 * status text, district, request ID, a Picasso-loaded image and a live countdown. Each bind fills
 * blank or "null" values with a not-applicable string. When the row's left_time holds an
 * "HH:MM:SS" value, the bind starts a CountDownTimer, stored on the ViewHolder, that shows the
 * remaining time each second and switches to a red overdue label when it runs out. Timers are
 * cancelled both before a holder is rebound and when it is recycled, so only one timer writes to a
 * given row.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.os.CountDownTimer;

public final class FreeEvaluationAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list by reference, so changes the caller makes to it show
     * up here once the adapter is notified.
     */
    private ArrayList<ModelfreeEvaluation> items;
    private Context context;

    public FreeEvaluationAdapter(final Context context, final ArrayList<ModelfreeEvaluation> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Treats null, "" and the literal text "null" in any letter case as missing; each text field
     * below then falls back to R.string.not_applicable.
     */
    private static Boolean isEmptyOrNull(final String str) {
        return null == str || str.isEmpty() || str.equalsIgnoreCase("null");
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parentGroup, final int viewType) {
        final View holderView =
                LayoutInflater.from(parentGroup.getContext())
                        .inflate(R.layout.inflator_free_evaluation, parentGroup, false);

        return new ViewHolder(holderView);
    }

    /**
     * A row that leaves the list stops its countdown. The screen takes its adapter away when its
     * view goes, which recycles every row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
            viewHolder.countDownTimer = null;
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ModelfreeEvaluation model = items.get(position);

        // A recycled holder may still own a timer from its previous item; without cancelling it,
        // the old countdown would keep overwriting this row's timer text.
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
            viewHolder.countDownTimer = null;
        }
        // Visibility and colour are reset because an earlier bind may have hidden the timer or
        // turned it red for an overdue item.
        viewHolder.timerText.setVisibility(View.VISIBLE);
        viewHolder.timerText.setTextColor(viewHolder.defaultTimerColors);

        viewHolder.brandText.setText(isEmptyOrNull(model.getTractor_name()) ?
                context.getResources().getString(R.string.not_applicable) : model.getTractor_name());

        viewHolder.dateText.setText(isEmptyOrNull(model.getYear_of_purchase()) ?
                context.getResources().getString(R.string.not_applicable) : model.getYear_of_purchase());

        viewHolder.statusText.setText(isEmptyOrNull(model.getEvaluation_status_str()) ?
                context.getResources().getString(R.string.not_applicable) : model.getEvaluation_status_str());

        viewHolder.hoursText.setText("District: " +
                (isEmptyOrNull(model.getDistrict()) ?
                        context.getResources().getString(R.string.not_applicable) : model.getDistrict()));

        viewHolder.requestIdText.setText(isEmptyOrNull(model.getId()) ?
                context.getResources().getString(R.string.not_applicable) : model.getId());

        if (!isEmptyOrNull(model.getImage())) {
            Picasso.get().load(model.getImage())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(viewHolder.mainImage, null);
        } else {
            // Cancelling any pending load stops an image requested for the holder's previous item
            // from arriving after the placeholder is set.
            Picasso.get().cancelRequest(viewHolder.mainImage);
            viewHolder.mainImage.setImageResource(R.drawable.placeholder);
        }

        if (items.get(position).getLeft_time() != null &&
                !"".equalsIgnoreCase(items.get(position).getLeft_time()) &&
                !"null".equalsIgnoreCase(items.get(position).getLeft_time())) {

            // An exact zero time shows the overdue label at once without starting a timer.
            if ("00:00:00".equalsIgnoreCase(items.get(position).getLeft_time())) {
                viewHolder.timerText.setText(R.string.overdue);
                viewHolder.timerText.setTextColor(Color.RED);
            } else {
                String timeLeft = items.get(position).getLeft_time();
                // Each "null" part becomes "0", so "null:05:10" parses as 0 hours, 5 minutes and
                // 10 seconds.
                timeLeft = timeLeft.replaceAll("null", "0");
                if (timeLeft != null && !timeLeft.equals("0")) {
                    final String[] dummyTimeLeft = timeLeft.split(":");
                    int hours;
                    int mins;
                    int secs;
                    try {
                        hours = Integer.parseInt(dummyTimeLeft[0]);
                        mins = Integer.parseInt(dummyTimeLeft[1]);
                        secs = Integer.parseInt(dummyTimeLeft[2]);
                        // Example: "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds, which the
                        // next line turns into 3,723,000 ms.
                        secs = ((hours * 3600) + (mins * 60) + secs);
                        final Long millisecondsLeft = TimeUnit.MILLISECONDS.convert(secs, TimeUnit.SECONDS);
                        // The countdown starts from the model's stored left_time on every bind,
                        // and this adapter never updates that value, so scrolling a row out and
                        // back restarts it from the original time.
                        viewHolder.countDownTimer = new CountDownTimer(millisecondsLeft, 1000) {  // adjust the milli seconds here

                            public void onTick(final long millisUntilFinished) {
                                // For 3,723,000 ms: hours = 1; the remainder 123,000 gives minutes
                                // = 2; the last 3,000 ms gives seconds = 3, shown as "01:02:03".
                                final long hours = (millisUntilFinished / 3600000);
                                final long minutes = ((millisUntilFinished % 3600000) / 60000);
                                final long seconds = (((millisUntilFinished % 3600000) % 60000) / 1000);
                                final String timeLeft = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                viewHolder.timerText.setText(timeLeft);
                            }

                            public void onFinish() {
                                viewHolder.timerText.setText(R.string.overdue);
                                viewHolder.timerText.setTextColor(Color.RED);
                            }
                        }.start();

                    } catch (final NumberFormatException numberFormatException) {
                        AppUtils.showToast(context.getApplicationContext(), context.getString(R.string.schedule_time_not_working)
                                + "\n" + numberFormatException.getMessage());
                    }

                }
            }
        } else {
            // With no usable left_time the timer view is hidden; the reset near the top of this
            // method shows it again for the next item bound here.
            viewHolder.timerText.setVisibility(View.GONE);
        }

    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView brandText;
        private TextView dateText;
        private TextView hoursText;
        private ImageView mainImage;
        private TextView statusText;
        private TextView requestIdText;
        TextView timerText;
        CountDownTimer countDownTimer;
        /**
         * Text colours captured from the layout when the holder is created, so a row turned red
         * can get its normal colour back on its next bind.
         */
        ColorStateList defaultTimerColors;

        public ViewHolder(final View itemView) {
            super(itemView);
            brandText = itemView.findViewById(R.id.brandLabel);
            dateText = itemView.findViewById(R.id.dateValue);
            hoursText = itemView.findViewById(R.id.hours);
            mainImage = itemView.findViewById(R.id.mainImageView);
            statusText = itemView.findViewById(R.id.statusLabel);
            requestIdText = itemView.findViewById(R.id.requestIdValue);
            timerText = itemView.findViewById(R.id.timerValue);
            defaultTimerColors = timerText.getTextColors();
        }
    }

}
