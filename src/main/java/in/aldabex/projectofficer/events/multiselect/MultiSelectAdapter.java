/*
 * Shows a checklist of MultiSelectItem rows grouped by a header string and edits the items'
 * checked flags in place as boxes are tapped. Each row has its own box, and the first row of each
 * run of equal headers (compared ignoring case) also shows the header and a group box. Tapping a
 * row box sets that item, and tapping a group box sets every item that shares the header. Both
 * taps redraw the whole list so the group boxes are computed again from the items.
 */
package in.aldabex.projectofficer.events.multiselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

public final class MultiSelectAdapter extends RecyclerView.Adapter {

    /**
     * The same list object the dialog hands to its listener on submit, so checks made here are
     * what gets returned.
     */
    ArrayList<MultiSelectItem> items;

    public MultiSelectAdapter(ArrayList<MultiSelectItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_multiselect_row, parent, false);
        final MultiSelectViewHolder holder = new MultiSelectViewHolder(v);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are recycled.
                int clickPosition = holder.getAdapterPosition();
                MultiSelectItem item = items.get(clickPosition);
                item.checked = ((CheckBox) v).isChecked();
                items.set(clickPosition, item);
                // A full redraw is needed so the group box of this row's header reflects the
                // change.
                notifyDataSetChanged();
            }
        });
        holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = holder.getAdapterPosition();
                MultiSelectItem item = items.get(clickPosition);
                items.set(clickPosition, item);
                String header = items.get(holder.getAdapterPosition()).header;
                boolean checked = ((CheckBox)v).isChecked();
                // Matches the header anywhere in the list, not only in the adjacent run; e.g. with
                // headers A, B, A, ticking the first A's group box sets both A items.
                for (int i = 0; i < items.size(); i++) {
                    if (header.equalsIgnoreCase(items.get(i).header)) {
                        MultiSelectItem item1 = items.get(i);
                        item1.checked = checked;
                        items.set(i, item1);
                    }
                }
                notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MultiSelectViewHolder viewHolder = (MultiSelectViewHolder) holder;
        MultiSelectItem item = items.get(position);
        if (item.header != null) {
            // A header is drawn only when it differs from the previous row's, e.g. headers X, X, Y
            // appear on rows 0 and 2.
            if (position == 0 || !(item.header.equalsIgnoreCase(items.get(position - 1).header))) {
                viewHolder.headerView.setVisibility(View.VISIBLE);
                viewHolder.headerView.setText(item.header);
                viewHolder.groupCheckBox.setVisibility(View.VISIBLE);

                boolean status = false;
                String header = item.header;

                // The group box is ticked only if every item with this header is checked: status
                // follows each match, and the loop stops at the first unchecked one.
                for (MultiSelectItem item1 : items) {
                    if (header.equalsIgnoreCase(item1.header)) {
                        status = item1.checked ? true : false;
                        if (!item1.checked)
                            break;
                    }
                }
                viewHolder.groupCheckBox.setChecked(status);

            } else {
                viewHolder.headerView.setVisibility(View.GONE);
                viewHolder.groupCheckBox.setVisibility(View.GONE);
            }
        }
        viewHolder.contentView.setText(item.title);
        viewHolder.checkBox.setChecked(item.checked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MultiSelectViewHolder extends RecyclerView.ViewHolder {
        TextView contentView = itemView.findViewById(R.id.tvContent);
        CheckBox checkBox = itemView.findViewById(R.id.cbSelect);
        TextView headerView = itemView.findViewById(R.id.tvHeader);
        CheckBox groupCheckBox = itemView.findViewById(R.id.cbSelectGroup);

        public MultiSelectViewHolder(View view) {
            super(view);
        }
    }
}
