/*
 * Binds each reason to a check box row and keeps the caller's selection list in step with the
 * ticks. The list passed in is kept by reference and changed in place, so the caller sees every
 * tick without needing a callback. Because rows are recycled, onBindViewHolder rebuilds each box's
 * state from that list rather than from the view.
 */
package in.aldabex.projectofficer.serviceRequest;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.IdValueStatusModel;

import java.util.ArrayList;

/**
 * Lists the reject reasons as check boxes. The ids of the ticked reasons are kept in
 * selectedReasonIds, which the reject dialog reads on submit.
 */
public final class RejectReasonAdapter extends RecyclerView.Adapter {

    private ArrayList<IdValueStatusModel> items;
    private Context context;
    /**
     * Must not be null: binding calls contains on it, and the listener adds ids to it and removes
     * ids from it.
     */
    public ArrayList<String> selectedReasonIds;

    public RejectReasonAdapter(Context context, ArrayList<IdValueStatusModel> reasons, ArrayList<String> selectedReasonIds) {
        this.context = context;
        this.items = reasons;
        this.selectedReasonIds = selectedReasonIds;
    }

    @Override
    public int getItemCount() {
        // A null reason list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reject_reason_list_item, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReasonViewHolder viewHolder = (ReasonViewHolder) holder;
        final String reasonId = items.get(position).getId();
        // The old listener is removed first. Otherwise setChecked on a recycled row would fire the
        // previous row's listener and add or remove that row's id.
        viewHolder.reasonCheckBox.setOnCheckedChangeListener(null);
        viewHolder.reasonCheckBox.setText(items.get(position).getValue());
        viewHolder.reasonCheckBox.setChecked(selectedReasonIds.contains(reasonId));
        viewHolder.reasonCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedReasonIds.add(reasonId);
                } else {
                    // remove(Object) drops one matching id by equals. A tick adds an id only when
                    // the box goes from unticked to ticked.
                    selectedReasonIds.remove(reasonId);
                }
            }
        });
    }

    final class ReasonViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox reasonCheckBox;

        ReasonViewHolder(View itemView) {
            super(itemView);
            reasonCheckBox = itemView.findViewById(R.id.rejectReasonCheckBox);
        }
    }
}
