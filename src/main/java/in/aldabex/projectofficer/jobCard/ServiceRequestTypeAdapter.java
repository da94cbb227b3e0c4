/*
 * Lists service request types as text rows, colours red the row whose id matches selectedId, and
 * passes the tapped row's position to a ServiceRequestTypeClickListener. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder, and the holder wires the click on the row's
 * layout.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

final class ServiceRequestTypeAdapter extends RecyclerView.Adapter {

    private ArrayList<IdValueModel> items;
    private Context context;
    String selectedId;
    ServiceRequestTypeClickListener listener;

    public ServiceRequestTypeAdapter(Context context, ArrayList<IdValueModel> items, String selectedId,
                                     ServiceRequestTypeClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // A null list gives an empty list rather than an error.
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_request_type_list_item, parent, false);
        return new ServiceRequestTypeViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ServiceRequestTypeViewHolder viewHolder = (ServiceRequestTypeViewHolder) holder;

        viewHolder.valueText.setText("" + items.get(position).getValue());

        // The id is turned into a string and compared ignoring case, so selectedId must be
        // non-null. The colour is never reset, but getItemViewType gives each position its own
        // view type, so a holder is only re-bound to the same position.
        if (selectedId.equalsIgnoreCase("" + items.get(position).getId())) {
            viewHolder.valueText.setTextColor(Color.RED);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    public interface ServiceRequestTypeClickListener {
        void onItemClick(int pos);
    }

    final class ServiceRequestTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView valueText;
        LinearLayout itemLayout;

        public ServiceRequestTypeViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.serviceRequestTypeItemTextView);
            itemLayout = itemView.findViewById(R.id.requestTypeItem);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Only the request type layout is registered with this listener, so only that case
            // fires. It passes getAdapterPosition, which is -1 when the holder is no longer bound.
            switch (v.getId()) {

                case R.id.requestTypeItem:
                    listener.onItemClick(getAdapterPosition());
                    break;
            }
        }
    }
}
