/*
 * Shows the ordered part lines of a purchase bill in a RecyclerView, one inflated row per
 * PO_OrderDetailItemModel. onCreateViewHolder inflates the row and PartViewHolder caches its six
 * TextViews. onBindViewHolder then fills them from the item at that position. Each field is shown
 * only if it is non-null, not empty and not the text "null"; otherwise the view is cleared. Price,
 * cgst, sgst and total get a rupee prefix, while part number and quantity are shown as plain text.
 */
package in.aldabex.projectofficer.purchaseBill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

public final class PurchaseOrderPartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is the caller's own list, stored by reference. Changes the caller makes appear on
     * the next bind once the RecyclerView is told to refresh.
     */
    ArrayList<PO_OrderDetailItemModel> items;
    Context context;

    public PurchaseOrderPartsAdapter(Context context, ArrayList<PO_OrderDetailItemModel> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
            // The list must be non-null, because its size is read directly.
            return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are applied.
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_ordered_parts_detail, parent, false);
        return new PartViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final PartViewHolder partOrdersView;

        // onCreateViewHolder only ever creates PartViewHolder, so this check always passes here.
        if(holder instanceof PartViewHolder){

            partOrdersView = (PartViewHolder) holder;

            // The order of the checks makes null safe. For a null part number,
            // "".equalsIgnoreCase(null) and "null".equalsIgnoreCase(null) are both false, so the
            // first two tests pass. The last test, null != null, is false, so the else branch runs
            // and no exception is thrown.
            if(!"".equalsIgnoreCase(items.get(position).getPart_number()) && !"null".equalsIgnoreCase(items.get(position).getPart_number()) && items.get(position).getPart_number() != null){
                // The empty-string prefix turns the value into a String before setText receives
                // it.
                partOrdersView.partNumberText.setText("" + items.get(position).getPart_number());
            } else {
                // Clearing is needed because rows are recycled. Without it, a row with no part
                // number would keep the text of an earlier item.
                partOrdersView.partNumberText.setText("");
            }

            if(!"".equalsIgnoreCase(items.get(position).getPrice()) && !"null".equalsIgnoreCase(items.get(position).getPrice()) && items.get(position).getPrice() != null){
                // A price of "120.50" is shown as "₹ 120.50". The value is shown as stored,
                // without number formatting.
                partOrdersView.partPriceText.setText("₹ " + items.get(position).getPrice());
            } else {
                partOrdersView.partPriceText.setText("");
            }

            if(!"".equalsIgnoreCase(items.get(position).getQty()) && !"null".equalsIgnoreCase(items.get(position).getQty()) && items.get(position).getQty() != null){
                // Quantity is shown with no currency prefix.
                partOrdersView.quantityText.setText("" + items.get(position).getQty());
            } else {
                partOrdersView.quantityText.setText("");
            }

            // The same three checks as for the part number apply here. The text "NULL" also counts
            // as missing, because the comparison ignores case.
            if(!"".equalsIgnoreCase(items.get(position).getCgst()) && !"null".equalsIgnoreCase(items.get(position).getCgst()) && items.get(position).getCgst() != null){
                partOrdersView.cgstText.setText("₹ " + items.get(position).getCgst());
            } else {
                partOrdersView.cgstText.setText("");
            }

            if(!"".equalsIgnoreCase(items.get(position).getSgst()) && !"null".equalsIgnoreCase(items.get(position).getSgst()) && items.get(position).getSgst() != null){
                partOrdersView.sgstText.setText("₹ " + items.get(position).getSgst());
            } else {
                partOrdersView.sgstText.setText("");
            }

            // Total is shown with the rupee prefix, the same as the other money fields.
            if(!"".equalsIgnoreCase(items.get(position).getTotal()) && !"null".equalsIgnoreCase(items.get(position).getTotal()) && items.get(position).getTotal() != null){
                partOrdersView.totalText.setText("₹ " + items.get(position).getTotal());
            } else {
                partOrdersView.totalText.setText("");
            }

        }
    }


    /**
     * Finds each TextView once, when the holder is created, so that binding a recycled row does
     * not search the view tree again.
     */
    final class PartViewHolder extends RecyclerView.ViewHolder {
        TextView partNumberText;
        TextView partPriceText;
        TextView quantityText;
        TextView cgstText;
        TextView sgstText;
        TextView totalText;

        public PartViewHolder(View convertView) {
            super(convertView);

            // These ids must exist in the purchase_ordered_parts_detail layout, or findViewById
            // returns null and the first setText call fails.
            partNumberText = convertView.findViewById(R.id.partNumberTextView);
            partPriceText = convertView.findViewById(R.id.partPriceTextView);
            quantityText = convertView.findViewById(R.id.quantityTextView);
            cgstText = convertView.findViewById(R.id.cgstTextView);
            sgstText = convertView.findViewById(R.id.sgstTextView);
            totalText = convertView.findViewById(R.id.priceTextView);

        }
    }
}
