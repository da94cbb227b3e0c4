/*
 * Binds a list of NotificationModel rows into a RecyclerView. Each row shows a title, a body and a
 * relative time, is coloured by its read flag, and has an overflow icon that opens a popup menu.
 * The adapter holds the caller's list, the context and one ItemActionListener. Row clicks and the
 * menu's delete and mark-read choices go back through that listener by adapter position, and
 * mark-read also sets the row's flag in the shared list.
 */
package in.aldabex.projectofficer.notification;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.TimeFormatter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The type Notification adapter.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * The Context.
     */
    Context context;
    /**
     * The Listener.
     */
    ItemActionListener listener;
    /**
     * The Notifications.
     */
    ArrayList<NotificationModel> notifications;

    /**
     * Instantiates a new Notification adapter.
     *
     * @param context  the context
     * @param data     the data
     * @param listener the listener
     */
    public NotificationAdapter(Context context, ArrayList<NotificationModel> data, ItemActionListener listener) {
        // Stores the caller's list by reference, so items the caller adds or removes change
        // getItemCount and binding; the adapter's notify methods must still be called for the view
        // to refresh.
        this.notifications = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the layout params from the row's XML apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {

        // A field counts as missing when it is null, empty or the text "null" in any case. Putting
        // the constant first in equalsIgnoreCase lets a null value reach the null test without
        // throwing. Missing fields are set to an empty string so a recycled row does not keep an
        // old row's text.
        if (!"".equalsIgnoreCase(notifications.get(position).getTitle())
                && !"null".equalsIgnoreCase(notifications.get(position).getTitle()) && notifications.get(position).getTitle() != null) {
            holder.titleView.setText("" + notifications.get(position).getTitle());
        } else {
            holder.titleView.setText("");
        }
        if (!"".equalsIgnoreCase(notifications.get(position).getBody())
                && !"null".equalsIgnoreCase(notifications.get(position).getBody()) && notifications.get(position).getBody() != null) {
            holder.descriptionView.setText("" + notifications.get(position).getBody());

        } else {
            holder.descriptionView.setText("");
        }

        if (!"".equalsIgnoreCase(notifications.get(position).getCreated_at())
                && !"null".equalsIgnoreCase(notifications.get(position).getCreated_at()) && notifications.get(position).getCreated_at() != null) {

            // created_at is turned into epoch millis, then into relative text by TimeFormatter;
            // the view is set only when that text is neither null nor "null".
            Long notificationTime = AppUtils.parseDateToMillis("" + notifications.get(position).getCreated_at());
            String abc = TimeFormatter.formatTimeAgo(context, notificationTime);
            if (!"null".equalsIgnoreCase(abc) && abc != null) {
                holder.dateView.setText(abc);
            }
        } else {
            holder.dateView.setText("");
        }
        // Only the string "1" (case ignored) marks a row as read. Read rows get the screen
        // background and a black title; any other value, null included, gets the grey card and an
        // accent-coloured title.
        if ("1".equalsIgnoreCase(notifications.get(position).getIs_read())) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.screen_background));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.on_select_grey));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        // A new listener is set on every bind, replacing the one from the holder's previous row.
        // It reads the position from the holder at click time, because the bound position can be
        // out of date by then.
        holder.dotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.dotIcon);
                // Force the popup menu to show item icons.
                try {
                    // Scans PopupMenu's declared fields for the one named by popupFieldName and
                    // opens it with setAccessible. It then calls the method named by
                    // forceShowIconMethodName with true on the object that field holds, so the
                    // menu icons are drawn. Only the first match is used.
                    for (Field field : popup.getClass().getDeclaredFields()) {
                        if (field.getName().equals(popupFieldName)) {
                            Field mFieldPopup = field;
                            mFieldPopup.setAccessible(true);
                            Object menuPopupHelper = mFieldPopup.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod(forceShowIconMethodName, boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any reflection failure is only logged; the menu is still inflated and shown,
                    // just without forced icons.
                    e.printStackTrace();
                }
                popup.getMenuInflater().inflate(R.menu.menu_notification_item, popup.getMenu());
                // Mark-read is disabled for rows already read, using the same "1" test as the
                // colouring above.
                if ("1".equalsIgnoreCase(notifications.get(holder.getAdapterPosition()).getIs_read())){
                    popup.getMenu().findItem(R.id.ic_mark_view).setEnabled(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.ic_delete:
                                // The holder's current adapter position is reported. The listener
                                // receives it together with the fixed action string "DELETE" or
                                // "READ", and it must match on those exact strings.
                                listener.onActionSelected(holder.getAdapterPosition(), "DELETE");
                                return true;


                            case R.id.ic_mark_view:
                                // The flag is set in the shared list before the listener runs, so
                                // a later rebind of this row shows the read colours; the adapter
                                // calls no notify method itself.
                                notifications.get(holder.getAdapterPosition()).setIs_read("1");
                                listener.onActionSelected(holder.getAdapterPosition(), "READ");
                                return true;
                        }
                        // Every menu item, matched or not, is reported as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * The interface Item action listener.
     */
    public interface ItemActionListener {
        /**
         * On action selected.
         *
         * @param positions the positions
         * @param action    the action
         */
        void onActionSelected(int positions, String action);

        /**
         * On item clicked.
         *
         * @param positions the positions
         */
        void onItemClicked(int positions);
    }

    /**
     * The type Notification view holder.
     */
    public final class NotificationViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Card view.
         */
        CardView cardView;
        /**
         * The Dot icon.
         */
        ImageView dotIcon;
        /**
         * The Title view.
         */
        TextView titleView;
        /**
         * The Description view.
         */
        TextView descriptionView;
        /**
         * The Date icon view.
         */
        TextView dateIconView;
        /**
         * The Date view.
         */
        TextView dateView;

        /**
         * Instantiates a new Notification view holder.
         *
         * @param itemView the item view
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.cardView = this.itemView.findViewById(R.id.notificationItemCardView);
            this.dotIcon = this.itemView.findViewById(R.id.dotIconImageView);
            this.titleView = this.itemView.findViewById(R.id.notificationTitle);
            this.descriptionView = this.itemView.findViewById(R.id.notificationDescriptionTextView);
            this.dateIconView = this.itemView.findViewById(R.id.notificationDateIconTextView);
            this.dateView = this.itemView.findViewById(R.id.notificationDateTextView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the holder's adapter position at click time, not the position it was
                    // bound with.
                    listener.onItemClicked(getAdapterPosition());

                }
            });
        }
    }

    /**
     * Names of PopupMenu's private field and of the method called on its value by the icon-forcing
     * code. A field name that matches nothing skips the call. A method name that matches nothing
     * makes getMethod throw, and the catch logs it.
     */
    static String popupFieldName = "mPopup";
    static String forceShowIconMethodName = "setForceShowIcon";

}
