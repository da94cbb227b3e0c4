/*
 * Binds the submission list rows to a RecyclerView. SubmissionListFragment hands over its own
 * submissions list, and each row shows the customer and a reformatted creation time. Because the
 * list instance is shared with the fragment, rows follow whatever the fragment puts in it before
 * rebinding.
 */
package in.aldabex.projectofficer.events.submissions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

public final class SubmissionAdapter extends RecyclerView.Adapter<SubmissionAdapter.SubmissionViewHolder>
{

    /**
     * The same list object the fragment clears and refills; it is not copied here.
     */
    ArrayList<SubmissionItem> submissions;
    Context context;


    public SubmissionAdapter(final Context context, final ArrayList<SubmissionItem> submissions) {
        this.submissions = submissions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the shared list, so the list must be filled before the
        // adapter is bound.
        return submissions.size();
    }

    @Override
    public SubmissionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still applies its layout params.
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.submission_list_item, parent, false);

        return new SubmissionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SubmissionViewHolder holder, final int position) {

        holder.titleView.setText(submissions.get(position).customer);

        // Comparing against the literals first keeps a null createdAt from throwing. Empty text,
        // the text "null" or null all leave the date blank.
        if (!"".equalsIgnoreCase(submissions.get(position).createdAt) && !"null".equalsIgnoreCase(submissions.get(position).createdAt) && submissions.get(position).createdAt != null) {
            // The input pattern uses HH, a 24-hour field, and the output adds an AM/PM marker.
            String getStartDate = AppUtils.reformatDate(submissions.get(position).createdAt, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
            holder.dateView.setText(getStartDate);
        } else {
            // Rows are recycled, so the date is cleared explicitly or a previous row's date would
            // remain.
            holder.dateView.setText("");
        }

    }


    public final class SubmissionViewHolder extends RecyclerView.ViewHolder
    {

        TextView titleView, dateView;

        public SubmissionViewHolder(final View itemView) {
            super(itemView);

            titleView = this.itemView.findViewById(R.id.tvTitle);
            dateView = this.itemView.findViewById(R.id.tvDate);

        }
    }
}
