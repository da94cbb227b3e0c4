/*
 * Shows the purchase-order status filter rows in the fragment's bottom sheet and reports taps by
 * position. Each row shows a status value, and the row whose id matches the id given at
 * construction is drawn red. A tap on a row's layout calls OnStatusSelectedListener with the
 * adapter position, and the fragment looks that position up in its own statuses list.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.IdValueStatusModel;

import java.util.ArrayList;

public final class StatusFilterAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<IdValueStatusModel> statuses;
    String selectedStatusId;
    OnStatusSelectedListener listener;
    
    public StatusFilterAdapter(Context context, ArrayList<IdValueStatusModel> statuses, String selectedStatusId, OnStatusSelectedListener listener) {
        this.statuses = statuses;
        this.context = context;
        this.selectedStatusId = selectedStatusId;
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return statuses != null ? statuses.size() : 0;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_request_type_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new StatusViewHolder(v);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        statusViewHolder.statusText.setText(statuses.get(position).getValue() + "");
        // Ids are compared ignoring case; selectedStatusId must not be null, and the fragment
        // passes the statusId of the request that produced this list.
        if (selectedStatusId.equalsIgnoreCase(statuses.get(position).getStatus_id()))
            statusViewHolder.statusText.setTextColor(Color.RED);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused for another row.
        // onBindViewHolder only sets red and never sets the colour back, so this keeps the
        // highlight from carrying over to other rows.
        return position;
    }
    
    public interface OnStatusSelectedListener {
        void onStatusSelected(int position);
    }
    
    final class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView statusText;
        LinearLayout itemLayout;
        
        public StatusViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.serviceRequestTypeItemTextView);
            itemLayout = itemView.findViewById(R.id.requestTypeItem);
            // The click is set on the inner layout rather than the whole item view, so onClick
            // matches that id.
            itemLayout.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.requestTypeItem:
                    // The listener gets getAdapterPosition() as an index into the fragment's statuses list, the
                    // same list this adapter was given.
                    listener.onStatusSelected(getAdapterPosition());
                    break;
            }
        }
    }
}
