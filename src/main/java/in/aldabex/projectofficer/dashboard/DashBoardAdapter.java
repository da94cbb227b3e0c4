/*
 * Shows one card per DashBoardResultModel in a RecyclerView and reports taps back by position.
 * onCreateViewHolder inflates R.layout.dashboard_item into an ItemViewHolder. onBindViewHolder
 * fills that holder's heading, description and icon from the item at the given position, and the
 * holder's click handler sends the row's adapter position to the OnItemClickListener given at
 * construction. The adapter keeps the caller's list itself rather than a copy, so the caller must
 * call a notify method after changing it.
 */
package in.aldabex.projectofficer.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

public final class DashBoardAdapter extends RecyclerView.Adapter
{
    /**
     * The list is not copied: the adapter reads the caller's list directly, so it must be
     * non-null, and getItemCount reports its current size.
     */
    ArrayList<DashBoardResultModel> items;
    Context context;
    OnItemClickListener listener;
    public DashBoardAdapter(Context context,OnItemClickListener listener,ArrayList<DashBoardResultModel> items)
    {

        this.listener=listener;
        this.items=items;
        this.context=context;

    }
    @Override
    public final int getItemCount()
    {
        return items.size();
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {

        // attachToRoot is false because RecyclerView adds the row to parent itself. parent is
        // still passed so that the layout's root parameters are applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item, parent, false);
        return new ItemViewHolder(view);
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // The cast holds because there is one view type and onCreateViewHolder returns only
        // ItemViewHolder.
        ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;

        itemHolder.headingView.setText(items.get(position).getTitle());
        itemHolder.descriptionView.setText(items.get(position).getDesc());
        // The placeholder drawable shows until Picasso finishes loading the icon. The null
        // callback means success or failure of the load is not reported back.
        Picasso.get().load(items.get(position).getIcon()).placeholder(R.drawable.placeholder).into(itemHolder.imageView,null);
    }
    /**
     * The owning screen receives the tapped row's position, not the item, so it has to index the
     * same list to find the item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        ImageView imageView;
        TextView headingView, descriptionView;
        public ItemViewHolder(View view)
        {
            super(view);
            imageView= view.findViewById(R.id.dashboardItemImage);
            headingView= view.findViewById(R.id.dashboardItemHeading);
            descriptionView= view.findViewById(R.id.dashboardItemDescription);
            // The whole row view is clickable, and each holder acts as the click listener for its
            // own row.
            view.setOnClickListener(this);
        }
        /**
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter update is
         * pending, so the listener must check for -1 before indexing. listener is called without a
         * null check, so the constructor must receive a non-null one.
         */
        @Override
        public final void onClick(View view)
        {
            // Passes the int from getAdapterPosition() to the listener.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
