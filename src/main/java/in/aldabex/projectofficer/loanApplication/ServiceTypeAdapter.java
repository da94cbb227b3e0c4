/*
 * Lists IdValueModel entries one per row, showing each value and colouring red the row whose id,
 * as text, equals selectedId ignoring case. The list and selectedId are fixed at construction, and
 * a null list yields zero rows. Taps on a row's layout reach the ItemClickListener with that row's
 * adapter position.
 */
package in.aldabex.projectofficer.loanApplication;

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

final class ServiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String selectedId;
    ItemClickListener listener;
    private ArrayList<IdValueModel> items;
    private Context context;

    public ServiceTypeAdapter(Context context, ArrayList<IdValueModel> items, String selectedId, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    /**
     * Using the position as the view type means a holder is only reused for the same position, so
     * a row turned red never shows up red at another position, even though onBindViewHolder never
     * resets the colour.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_request_type_list_item, parent, false);
        return new ServiceTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceTypeViewHolder viewHolder = (ServiceTypeViewHolder) holder;
        viewHolder.titleText.setText(items.get(position).getValue() + "");

        // The id is turned into text by concatenation, so an id of 5 matches a selectedId of "5".
        if (selectedId.equalsIgnoreCase(items.get(position).getId() + "")) {
            viewHolder.titleText.setTextColor(Color.RED);
        }
    }

    // View holder
    final class ServiceTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        LinearLayout itemLayout;

        public ServiceTypeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.serviceRequestTypeItemTextView);
            itemLayout = itemView.findViewById(R.id.requestTypeItem);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) if the row's data
                // changed and layout has not yet caught up.
                case R.id.requestTypeItem:
                    // Passes getAdapterPosition() to the listener, not the item's id.
                    listener.onItemClick(getAdapterPosition());
                    break;
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(int id);
    }
}
