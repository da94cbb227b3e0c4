/*
 * Lists purchase orders in a RecyclerView, one row per PO_OrderItemModel, and reports taps back to
 * the caller. Each PurchaseListViewHolder looks up its five views once and installs a click
 * listener. That listener passes the row's adapter position to the OnItemClickListener given to
 * the constructor. onBindViewHolder writes the order id, a reformatted creation time, the total
 * and the status. It clears any field that is empty or holds the text "null" in any case.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

public final class PurchaseListAdapter extends RecyclerView.Adapter {
    /**
     * Clicks call this with no null check, so a listener has to be supplied through the
     * constructor.
     */
    OnItemClickListener listener;
    private ArrayList<PO_OrderItemModel> items;
    private Context context;

    /**
     * Receives the adapter position of the tapped row; the caller maps it back to its own list.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    final class PurchaseListViewHolder extends RecyclerView.ViewHolder {
        TextView billIdText;
        TextView dateIcon;
        TextView dateText;
        TextView priceText;
        TextView statusText;

        public PurchaseListViewHolder(View listItem) {
            super(listItem);
            this.billIdText = listItem.findViewById(R.id.billIdTextView);
            this.dateIcon = listItem.findViewById(R.id.calendarIcon);
            this.dateText = listItem.findViewById(R.id.billDateTextView);
            this.priceText = listItem.findViewById(R.id.invoicesPrice);
            this.statusText = listItem.findViewById(R.id.statusTextView);
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when a tap
                    // lands while the data is changing. A listener that indexes a list with this
                    // value has to allow for it.
                    PurchaseListAdapter.this.listener.onItemClick(PurchaseListViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    public PurchaseListAdapter(Context ctxt, ArrayList<PO_OrderItemModel> items2, OnItemClickListener itemClickListener) {
        this.items = items2;
        this.listener = itemClickListener;
        this.context=ctxt;
    }

    // Number of purchase orders shown
    @Override
    public final int getItemCount() {
        // A null list shows as an empty list instead of failing.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    // Each position gets its own view type
    @Override
    public final int getItemViewType(int position) {
        // Because each position is its own type, a recycled holder can be handed back only to the
        // position it was created for. With 20 rows, the view pool keeps 20 separate types.
        return position;
    }

    // Inflates one purchase order row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurchaseListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_list_item, parent, false));
    }

    // Fills a row with the order at the given position
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchaseListViewHolder purchaseListViewHolder = (PurchaseListViewHolder) holder;
        if (purchaseListViewHolder instanceof PurchaseListViewHolder) {
            if (!"".equalsIgnoreCase(items.get(position).getPo_id_str()) && !"null".equalsIgnoreCase(items.get(position).getPo_id_str()) && items.get(position).getPo_id_str() != null) {
                // The id is prefixed with the same po_id label that the detail screen uses in its
                // heading.
                purchaseListViewHolder.billIdText.setText((context.getResources().getString(R.string.po_id)) + " " + items.get(position).getPo_id_str());
            } else {
                purchaseListViewHolder.billIdText.setText("");
            }
            if (!"".equalsIgnoreCase(items.get(position).getCreated_at()) && !"null".equalsIgnoreCase(items.get(position).getCreated_at()) && items.get(position).getCreated_at() != null) {
                // These patterns describe a server timestamp with a 24-hour field, reshown as day,
                // short month, year and 12-hour time with AM/PM.
                String inputFormat = "yyyy-MM-dd HH:mm:ss";
                String outputFormat = "dd MMM yyyy hh:mm a";
                // Parsing is left to AppUtils.reformatDate. Under these patterns, an input time of
                // 13:05:00 shows as 01:05 PM.
                String created_at = AppUtils.reformatDate(items.get(position).getCreated_at(), inputFormat, outputFormat);
                purchaseListViewHolder.dateText.setText(created_at);
                // The calendar icon is shown only next to a date and is hidden with it, so a
                // recycled row never keeps a stray icon.
                purchaseListViewHolder.dateIcon.setVisibility(View.VISIBLE);
            }else {
                purchaseListViewHolder.dateText.setText("");
                purchaseListViewHolder.dateIcon.setVisibility(View.GONE);
            }


            if (!"".equalsIgnoreCase(items.get(position).getOrder_total()) && !"null".equalsIgnoreCase(items.get(position).getOrder_total()) && items.get(position).getOrder_total() != null) {
                // Totals are shown as sent with a rupee prefix; for example, 450.00 becomes "₹
                // 450.00".
                purchaseListViewHolder.priceText.setText("₹ " + items.get(position).getOrder_total());
            } else {
                purchaseListViewHolder.priceText.setText("");
            }

            if (!"".equalsIgnoreCase(items.get(position).getStatus()) && !"null".equalsIgnoreCase(items.get(position).getStatus()) && items.get(position).getStatus() != null) {
                // The status text is shown exactly as received, with no mapping or case change.
                purchaseListViewHolder.statusText.setText(items.get(position).getStatus());
            } else {
                purchaseListViewHolder.statusText.setText("");
            }
        }
    }
}
