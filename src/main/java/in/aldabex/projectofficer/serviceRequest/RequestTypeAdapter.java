/*
 * Shows a list of IdValueStatusModel entries as tappable rows, each showing the item's value, and
 * draws in red the row whose status id matches the selected id. A tap on a row is passed to
 * RequestTypeClickListener as the adapter position, so the caller looks the item up in its own
 * list. The list, the selected id and the listener are all fixed in the constructor, and a null
 * list shows as an empty one.
 */
package in.aldabex.projectofficer.serviceRequest;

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

public final class RequestTypeAdapter extends RecyclerView.Adapter {

    private ArrayList<IdValueStatusModel> items;
    /**
     * Must not be null, because onBindViewHolder calls equalsIgnoreCase on it; the match ignores
     * case, so "A1" selects an item whose status id is "a1".
     */
    String selectedStatusId;
    RequestTypeClickListener listener;

    private Context context;

    public RequestTypeAdapter(Context context, ArrayList<IdValueStatusModel> mModel, String selectedStatusId, RequestTypeClickListener listener) {
        super();
        this.items = mModel;
        this.context = context;
        this.selectedStatusId = selectedStatusId;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls onBindViewHolder on it.
        return items != null ? items.size() : 0;
    }

    // one view type per position, so a holder is never reused for another item
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_request_type_list_item, parent, false);
        return new RequestTypeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final RequestTypeViewHolder viewHolder = (RequestTypeViewHolder) holder;

        // Concatenating with "" turns a null value into the text "null" instead of passing null to
        // setText.
        viewHolder.typeText.setText(items.get(position).getValue() + "");

        // highlight the currently selected status
        if (selectedStatusId.equalsIgnoreCase(items.get(position).getStatus_id())) {
            viewHolder.typeText.setTextColor(Color.RED);
        }
    }

    final class RequestTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView typeText;
        LinearLayout typeItem;

        RequestTypeViewHolder(View itemView) {
            super(itemView);

            typeText = itemView.findViewById(R.id.serviceRequestTypeItemTextView);
            typeItem = itemView.findViewById(R.id.requestTypeItem);

            // Only the row container gets this listener, so onClick can only ever see the
            // requestTypeItem id.
            typeItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.requestTypeItem:
                    // getAdapterPosition is read at click time, so the position reflects the
                    // adapter's current state rather than the one at bind time.
                    listener.onTypeSelected(getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }


    public interface RequestTypeClickListener {
        void onTypeSelected(int position);

    }

}
