/*
 * Lists request types for the filter sheet, colours red the row whose id matches the selected id,
 * and hands the tapped row's position to a listener supplied by the creator. The selection is
 * fixed at construction, so showing a new selection needs a new adapter.
 */
package in.aldabex.projectofficer.events;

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

public final class RequestTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    String selectedTypeId = "";
    private ArrayList<IdValueModel> items;
    OnRequestTypeClickListener listener;

    /**
     * Each position gets its own view type, so a holder is reused only at its own position, and
     * the red colour, which is never reset, stays on the selected row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Constructor with initial data set
    public RequestTypeAdapter(Context context, ArrayList<IdValueModel> items, String selectedItemId, OnRequestTypeClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedTypeId = selectedItemId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RequestTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.service_request_type_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RequestTypeViewHolder viewHolder = (RequestTypeViewHolder) holder;
        viewHolder.nameText.setText(items.get(position).getValue() + "");

        // check current type is selected or not and set color of selected type to red.
        if(selectedTypeId.equalsIgnoreCase(items.get(position).getId() + "")){
            viewHolder.nameText.setTextColor(Color.RED);
        }
    }

    /**
     * A null list gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    public interface OnRequestTypeClickListener {
        void onItemClick(int pos);
    }

    /* View holder for a request type row */
    final class RequestTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        LinearLayout itemLayout;

        RequestTypeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.serviceRequestTypeItemTextView);
            itemLayout = itemView.findViewById(R.id.requestTypeItem);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.requestTypeItem:
                    listener.onItemClick(getAdapterPosition());
                    break;
            }
        }
    }
}
