/*
 * Binds FollowupModel entries to followup_list_item rows in a RecyclerView, one row per list
 * element. onCreateViewHolder inflates the row and stores the parent's Context in a field.
 * onBindViewHolder later reads that field for colors and strings, so binding depends on a holder
 * having been created first, which RecyclerView guarantees. Each bind shows either the real
 * comment or a placeholder, and reformats the date when one is present.
 */
package in.aldabex.projectofficer.enquiry;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

public final class FollowupAdapter
        extends RecyclerView.Adapter<FollowupAdapter.FollowupViewHolder> {

    private ArrayList<FollowupModel> items;

    public FollowupAdapter(ArrayList<FollowupModel> items) {

        this.items = items;

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final FollowupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.followup_list_item, parent, false);

        FollowupViewHolder viewHolder = new FollowupViewHolder(view);

        // The constructor gets no Context, so it is captured here; onBindViewHolder needs it to
        // look up resources.
        context = parent.getContext();

        return viewHolder;

    }

    private Context context;

    @Override
    public final void onBindViewHolder(FollowupViewHolder holder, int position) {

        FollowupModel item = items.get(position);

        // The string literals are the receivers, so a null comment cannot throw here; null, empty
        // and the text "null" in any letter case all fall to the placeholder branch.
        if (!"".equalsIgnoreCase(item.comment)
                && !"null".equalsIgnoreCase(item.comment)
                && item.comment != null) {

            holder.commentView.setText(item.comment);
            holder.commentView.setTypeface(null, Typeface.BOLD);
            holder.commentView.setTextColor(context.getResources().getColor(R.color.normalTextColor));

        } else {

            // The placeholder uses normal weight and the accent color, while a real comment is
            // bold in the normal text color. Both branches set all three properties because a
            // recycled holder keeps whatever the previous row set.
            holder.commentView.setText(context.getResources().getString(R.string.no_data_comment));
            holder.commentView.setTypeface(null, Typeface.NORMAL);
            holder.commentView.setTextColor(context.getResources().getColor(R.color.colorAccent));

        }

        if (!"".equalsIgnoreCase(item.date) && !"null".equalsIgnoreCase(item.date) && item.date != null) {

            // Asks AppUtils to turn a yyyy-MM-dd value into the dd MMM yyyy pattern, which puts
            // the day first and uses a short month name.
            String followup_date = AppUtils.reformatDate(item.date, "yyyy-MM-dd", "dd MMM yyyy");

            holder.dateView.setText(followup_date);

        } else {

            // Cleared explicitly so that a recycled row does not keep the previous item's date.
            holder.dateView.setText("");

        }

    }

    public final class FollowupViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are looked up in field initializers, which run after super(itemView), so itemView
         * is already set.
         */
        TextView commentView = itemView.findViewById(R.id.tvComment);
        TextView dateView = itemView.findViewById(R.id.tvDate);

        public FollowupViewHolder(View itemView) {
            super(itemView);
        }

    }

}
