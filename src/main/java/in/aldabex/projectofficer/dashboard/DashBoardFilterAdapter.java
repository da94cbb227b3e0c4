/*
 * Binds a list of dashboard filter entries to a RecyclerView, one text row per entry, and colours
 * the row whose filter id equals selectedId. The caller owns both the list and the selection. A
 * selection change goes through setSelectedId, which rebinds every row so the old highlight is
 * cleared.
 */
package in.aldabex.projectofficer.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.List;

public final class DashBoardFilterAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so changes the caller makes to this list appear only after a notify call
     * on the adapter.
     */
    List<DashBoardFilterListModel> filters;
    Context context;
    /**
     * Compared with each row's filter_id; if no entry matches, every row is drawn grey.
     */
    private int selectedId;

    public DashBoardFilterAdapter(final List<DashBoardFilterListModel> filters, final int selectedId, final Context context) {
        this.filters = filters;
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override
    public final int getItemCount() {
        return this.filters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inflator_dashboard_filter_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FilterViewHolder filterViewHolder = (FilterViewHolder)holder;
        // the selected filter is highlighted in red, the others are grey
        if (this.selectedId != this.filters.get(position).getFilter_id()) {
            filterViewHolder.filterLabel.setTextColor(Color.parseColor("#838383"));
        }
        else {
            filterViewHolder.filterLabel.setTextColor(Color.parseColor("#e20013"));
        }
        filterViewHolder.filterLabel.setText(this.filters.get(position).getFilter_name());
    }

    public final void setSelectedId(final int selectedId) {
        this.selectedId = selectedId;
        // A full refresh is used because both the previously highlighted row and the new one must
        // be rebound.
        notifyDataSetChanged();
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder
    {
        TextView filterLabel;

        public FilterViewHolder(final View view) {
            super(view);
            this.filterLabel = view.findViewById(R.id.dashboard_filter_tv);
        }
    }
}
