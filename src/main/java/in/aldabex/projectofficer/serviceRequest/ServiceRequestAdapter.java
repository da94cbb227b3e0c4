/*
 * Renders service request cards from ServiceRequestModel entries, showing the request id, status,
 * product, type, customer address and phone, the assigned dealer, a date line and a live countdown
 * of the time left. The colour and clickability of the accept view depend on type, status,
 * scheduled time and accept status, while reject is greyed and unwired for every item. Each holder
 * can own one running CountDownTimer, which is cancelled before a rebind, when the holder is
 * recycled and, for attached rows, when the adapter is detached. Clicks on the card, accept,
 * reject and both call views reach ServiceRequestActionListener as positions.
 */
package in.aldabex.projectofficer.serviceRequest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class ServiceRequestAdapter extends RecyclerView.Adapter {

    Context context;
    ServiceRequestActionListener listener;

    /**
     * A null list counts as zero rows in getItemCount.
     */
    private ArrayList<ServiceRequestModel> items;

    public ServiceRequestAdapter(Context context, ArrayList<ServiceRequestModel> mModel, ServiceRequestActionListener listener) {
        super();
        this.items = mModel;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // one view type per position, so a holder is never reused for another item
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_request_list_item, parent, false);
        return new ServiceRequestViewHolder(view);
    }

    /**
     * Stops the countdown when a row goes back to the pool, so its timer no longer writes into
     * views that will show another request.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        cancelTimer(holder);
    }

    /**
     * Rows still on screen get no recycle callback when the adapter is detached, so the timer of
     * each attached child is cancelled here.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            cancelTimer(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
        }
    }

    /**
     * Accepts any holder type, and clearing the field after cancel makes repeated calls do
     * nothing.
     */
    private static void cancelTimer(RecyclerView.ViewHolder holder) {
        if (holder instanceof ServiceRequestViewHolder && ((ServiceRequestViewHolder) holder).countDownTimer != null) {
            ((ServiceRequestViewHolder) holder).countDownTimer.cancel();
            ((ServiceRequestViewHolder) holder).countDownTimer = null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ServiceRequestViewHolder viewHolder = (ServiceRequestViewHolder) holder;
        // Clears any timer from an earlier bind, so two timers never update the same time view at
        // once.
        cancelTimer(viewHolder);

        // type "1" requests are called at the transporter, others at the customer
        if ("1".equals(items.get(position).getType())) {
            viewHolder.callPerson.setText(context.getResources().getString(R.string.call_to_transporter));
        } else {
            viewHolder.callPerson.setText(context.getResources().getString(R.string.call_to_customer));
        }

        // A status other than "0" greys accept and removes the listener the holder set up in its
        // constructor.
        if (!"0".equals(items.get(position).getStatus())) {
            viewHolder.accept.setTextColor(Color.GRAY);
            viewHolder.accept.setOnClickListener(null);
        }

        // A type "1" request with status "0" is also greyed and unwired; with status "0" and any
        // other type, accept keeps the constructor's listener and the layout colour.
        if ("1".equals(items.get(position).getType()) && "0".equals(items.get(position).getStatus())) {
            viewHolder.accept.setTextColor(Color.GRAY);
            viewHolder.accept.setOnClickListener(null);
        }

        if (!"0".equals(items.get(position).getStatus())) {
            viewHolder.accept.setTextColor(Color.GRAY);
            viewHolder.accept.setOnClickListener(null);
        }

        // Reject is greyed and its listener removed for every item, replacing the one set in the
        // holder constructor.
        viewHolder.reject.setTextColor(Color.GRAY);
        viewHolder.reject.setOnClickListener(null);

        viewHolder.requestId.setText(context.getString(R.string.service_request_id_text) + " " + items.get(position).getSr_id());
        viewHolder.status.setText(items.get(position).getStatus_str());
        viewHolder.serviceName.setText(items.get(position).getProduct_name());
        viewHolder.type.setText("" + items.get(position).getType_str());
        // getCustomer_address() must return non-null for every item, since its fields are read
        // here without a check.
        viewHolder.name.setText("" + items.get(position).getCustomer_address().getName());

        String address_village;

        // The village is added only when it is non-empty, non-null and not the text "null"; for
        // example street "Main St", village "Hill" and state "North" give "Main St, Hill, North ",
        // and without a village "Main St, North ".
        if (!"".equalsIgnoreCase(items.get(position).getCustomer_address().getVillage()) && items.get(position).getCustomer_address().getVillage() != null
                && !"null".equalsIgnoreCase(items.get(position).getCustomer_address().getVillage())) {

            address_village = items.get(position).getCustomer_address().getVillage() + ", ";
        } else {

            address_village = "";
        }
        viewHolder.address.setText(items.get(position).getCustomer_address().getStreet() + ", " + address_village + items.get(position).getCustomer_address().getState() + " ");
        viewHolder.number.setText("" + items.get(position).getCustomer_address().getTelephone());


        // The dealer line is filled only when a mobile number is present; otherwise the view keeps
        // its current text.
        if (!"".equalsIgnoreCase(items.get(position).getSd_mobile()) && !"null".equalsIgnoreCase(items.get(position).getSd_mobile()) && items.get(position).getSd_mobile() != null) {
            viewHolder.assignDealer.setText(items.get(position).getSd_name() + " (" + items.get(position).getSd_mobile() + ")");
        }

        // For status "1", a missing scheduled time shows the creation date and may enable accept,
        // while a set scheduled time is shown in bold instead.
        if ("1".equals(items.get(position).getStatus())) {

            if ("".equalsIgnoreCase(items.get(position).getScheduled_for()) || "null".equalsIgnoreCase(items.get(position).getScheduled_for()) || items.get(position).getScheduled_for() == null) {
                String formattedDate;

                if (!"".equalsIgnoreCase(items.get(position).getCreated_at()) && !"null".equalsIgnoreCase(items.get(position).getCreated_at()) && items.get(position).getCreated_at() != null) {
                    // Converts the 24-hour pattern to day, short month name, year and 12-hour time
                    // with AM/PM.
                    formattedDate = AppUtils.reformatDate(items.get(position).getCreated_at(),
                            "yyyy-MM-dd HH:mm:ss",
                            "dd MMM yyyy hh:mm a");

                    viewHolder.eventDate.setText(formattedDate);
                    viewHolder.eventDate.setTypeface(null, Typeface.NORMAL);
                    viewHolder.eventDate.setVisibility(View.VISIBLE);
                    viewHolder.eventDateIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.eventDate.setVisibility(View.GONE);
                    viewHolder.eventDateIcon.setVisibility(View.GONE);
                }

                // An accept status of "0" turns accept green and wires it to onAcceptClick with
                // the position captured at bind time, not the adapter position at click time.
                if ("0".equals(items.get(position).getAccept_status())) {
                    viewHolder.accept.setTextColor(AppCompatResources.getColorStateList(context, R.color.green));
                    viewHolder.accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            listener.onAcceptClick(position);
                        }
                    });
                }
            } else {

                // This branch has no empty or "null" check on the creation date, since only the
                // scheduled time is shown here.
                String formattedDate = AppUtils.reformatDate(items.get(position).getScheduled_for(),
                        "yyyy-MM-dd HH:mm:ss",
                        "dd MMM yyyy hh:mm a");
                viewHolder.eventDate.setText(formattedDate);
                viewHolder.eventDate.setTypeface(null, Typeface.BOLD);
                viewHolder.eventDate.setVisibility(View.VISIBLE);
                viewHolder.eventDateIcon.setVisibility(View.VISIBLE);
            }
        } else {

            // Every status other than "1" shows the creation date in normal weight, or hides the
            // date row and its icon when there is none.
            if ("".equalsIgnoreCase(items.get(position).getCreated_at()) || "null".equalsIgnoreCase(items.get(position).getCreated_at()) || items.get(position).getCreated_at() == null) {
                viewHolder.eventDate.setVisibility(View.GONE);
                viewHolder.eventDateIcon.setVisibility(View.GONE);
            } else {

                String formattedDate = AppUtils.reformatDate(items.get(position).getCreated_at(),
                        "yyyy-MM-dd HH:mm:ss",
                        "dd MMM yyyy hh:mm a");
                viewHolder.eventDate.setText(formattedDate);
                viewHolder.eventDate.setTypeface(null, Typeface.NORMAL);
                viewHolder.eventDate.setVisibility(View.VISIBLE);
                viewHolder.eventDateIcon.setVisibility(View.VISIBLE);
            }
        }

        // With no time left given, the time text and its icon are hidden and no timer starts.
        if (items.get(position).getLeft_time() == null || "".equalsIgnoreCase(items.get(position).getLeft_time()) || "null".equalsIgnoreCase(items.get(position).getLeft_time())) {
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.timeIcon.setVisibility(View.GONE);
        } else {
            String left_time;
            // An exact "00:00:00" shows overdue in red at once without starting a timer.
            if ("00:00:00".equalsIgnoreCase(items.get(position).getLeft_time())) {
                viewHolder.time.setText(R.string.overdue);
                viewHolder.time.setTextColor(Color.RED);
                viewHolder.timeIcon.setTextColor(Color.RED);
            } else {
                String timeStr;

                left_time = items.get(position).getLeft_time();
                // Each "null" piece becomes "0", so "null:05:10" is parsed as 0 hours, 5 minutes
                // and 10 seconds.
                timeStr = left_time.replaceAll("null", "0");
                if (timeStr != null && !timeStr.equals("0")) {
                    // left time comes as "hh:mm:ss"
                    String[] units = timeStr.split(":");
                    int seconds;
                    try {
                        // A part that is not a number throws NumberFormatException, which the
                        // catch below turns into a toast.
                        int hours = Integer.parseInt(units[0]);
                        int minutes = Integer.parseInt(units[1]);

                        seconds = Integer.parseInt(units[2]);

                        // For "01:02:03" this gives 3600 + 120 + 3 = 3723 seconds, which becomes
                        // 3,723,000 milliseconds for the timer.
                        int duration = 3600 * hours + 60 * minutes + seconds;
                        Long value = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS);

                        // Ticks once a second. Each bind starts one timer on this holder's
                        // views, replacing any earlier one.
                        CountDownTimer count = new CountDownTimer(value, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Splits the remaining milliseconds into hours, minutes and
                                // seconds; 3,723,000 gives 3723 s, then 62 min and 1 h, and after
                                // the modulo steps 2 min and 3 s, shown as "01:02:03" after the
                                // remaining-time label.
                                long sec = millisUntilFinished / 1000;
                                long min = sec / 60;
                                long hour = min / 60;
                                sec %= 60;
                                min %= 60;
                                viewHolder.time.setText(String.format("%s %02d:%02d:%02d", context.getString(R.string.remaining_time), hour, min, sec));
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the row switches to the same red
                                // overdue text used for a time of "00:00:00".
                                viewHolder.time.setText(R.string.overdue);
                                viewHolder.time.setTextColor(Color.RED);
                                viewHolder.timeIcon.setTextColor(Color.RED);
                            }
                        };
                        count.start();
                        // Kept on the holder so cancelTimer can stop it on rebind, recycle or
                        // detach.
                        viewHolder.countDownTimer = count;
                    } catch (NumberFormatException e) {
                        // On a parse failure the toast shows the exception message, and the time
                        // view keeps whatever text it already had.
                        AppUtils.showToast(context.getApplicationContext(), context.getString(R.string.schedule_time_not_working) + "\n" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Caches the card's views and owns at most one running countdown, which the adapter replaces
     * or cancels through the countDownTimer field.
     */
    final class ServiceRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout container;
        TextView requestId;
        TextView status;
        TextView serviceName;
        TextView type;
        TextView name;
        TextView address;
        TextView number;
        TextView eventDate;
        TextView time;
        TextView timeIcon;
        TextView eventDateIcon;
        TextView accept;
        TextView reject;
        ImageView call;
        TextView callPerson;
        TextView assignDealer;
        /**
         * Null when no countdown is running; cancelTimer sets it back to null after cancelling.
         */
        CountDownTimer countDownTimer;

        ServiceRequestViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.itemView);
            requestId = itemView.findViewById(R.id.requestIdTextview);
            status = itemView.findViewById(R.id.statusTextView);
            serviceName = itemView.findViewById(R.id.serviceNameTextView);
            type = itemView.findViewById(R.id.typeTextView);
            name = itemView.findViewById(R.id.nameTextView);
            address = itemView.findViewById(R.id.eventAddressTextView);
            number = itemView.findViewById(R.id.numberTextView);
            eventDate = itemView.findViewById(R.id.eventDateTextView);
            time = itemView.findViewById(R.id.timeTextView);
            timeIcon = itemView.findViewById(R.id.timeIconTextView);
            eventDateIcon = itemView.findViewById(R.id.eventDateIconTextView);

            accept = itemView.findViewById(R.id.acceptTextView);
            reject = itemView.findViewById(R.id.rejectTextView);
            call = itemView.findViewById(R.id.callTextView);
            callPerson = itemView.findViewById(R.id.callPersonTextView);
            assignDealer = itemView.findViewById(R.id.assignDealerTextView);

            // All five views share onClick below; bind may later replace or remove the accept and
            // reject listeners.
            container.setOnClickListener(this);
            reject.setOnClickListener(this);
            accept.setOnClickListener(this);
            call.setOnClickListener(this);
            callPerson.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemView:
                    // Positions are read at click time, so they follow any changes made to the
                    // adapter after binding.
                    listener.onItemClick(getAdapterPosition());
                    break;
                case R.id.rejectTextView:
                    listener.onRejectClick(getAdapterPosition());
                    break;
                case R.id.acceptTextView:
                    listener.onAcceptClick(getAdapterPosition());
                    break;
                // The call icon and the call-person text both lead to onCallClick, so the listener
                // cannot tell which one was tapped.
                case R.id.callTextView:
                    listener.onCallClick(getAdapterPosition());
                    break;
                case R.id.callPersonTextView:
                    listener.onCallClick(getAdapterPosition());
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Every callback receives an adapter position, which the implementer uses to look up the
     * request in its own list.
     */
    public interface ServiceRequestActionListener {
        void onItemClick(int position);

        void onRejectClick(int position);

        void onAcceptClick(int position);

        void onCallClick(int position);

    }

}
