/*
 * Renders each IdValueModel from service_request_type_list_item, comparing ids with selectedId as
 * strings with case ignored. The list, selected id and listener arrive through the constructor and
 * are not changed here. Showing a different selection therefore needs a new adapter, or an update
 * to selectedId followed by a notify call.
 */
package in.aldabex.projectofficer.enquiry;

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

/**
 * Lists id/value types and colours the entry whose id matches selectedId red. A tap reports getAdapterPosition() to
 * the listener.
 */
public final class ServiceRequestTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<IdValueModel> idValues;
    String selectedId;
    TypeSelectListener listener;

    public ServiceRequestTypeAdapter(Context context,
                                     ArrayList<IdValueModel> valueModelArrayList,
                                     String selectedId, TypeSelectListener typeSelectListener) {
        this.context = context;
        this.idValues = valueModelArrayList;
        this.selectedId = selectedId;
        this.listener = typeSelectListener;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // A null list gives zero rows instead of throwing.
        if(idValues != null){
            itemCount = idValues.size();
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.service_request_type_list_item, parent, false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder viewHolder = (TypeViewHolder) holder;
        viewHolder.valueText.setText(idValues.get(position).getValue() + "");

        // selectedId must be non-null. The id is joined with "" so that a numeric id such as 7
        // compares as "7". No branch resets the colour to the default.
        if (selectedId.equalsIgnoreCase(idValues.get(position).getId() + "")) {
            viewHolder.valueText.setTextColor(Color.RED);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder at the
        // position it was made for and a red holder is never rebound to another row.
        return position;
    }

    public interface TypeSelectListener {
        void onTypeSelected(int position);
    }

    final class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView valueText;
        LinearLayout requestTypeItemLayout;

        public TypeViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.serviceRequestTypeItemTextView);
            requestTypeItemLayout = itemView.findViewById(R.id.requestTypeItem);
            requestTypeItemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.requestTypeItem:
                    // The position goes to the host, which maps it onto its own copy of the list.
                    listener.onTypeSelected(getAdapterPosition());
                    break;

            }
        }
    }

}
