/*
 * Shows a list of purchase bills in a RecyclerView, one row per PO_OrderDetailPurchaseModel.
 * onCreateViewHolder inflates the row layout into a PurchaseBillViewHolder, which looks up its
 * eight text views once, and onBindViewHolder then copies the bill at each position into those
 * views. The adapter keeps a reference to the caller's list rather than its own copy, so the
 * caller and the adapter share the same data. Every text field is either written or cleared on
 * each bind, so a recycled row never keeps text from an earlier bill.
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

public final class PurchaseBillAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Backing list, held by reference. getItemCount and onBindViewHolder both index into it, so
     * every position they receive must be below its size.
     */
    ArrayList<PO_OrderDetailPurchaseModel> purchaseBills;

    public PurchaseBillAdapter(Context ctxt, ArrayList<PO_OrderDetailPurchaseModel> purchaseBills2) {
        this.purchaseBills = purchaseBills2;
        this.context = ctxt;
    }

    /**
     * Caches the row's text views so binding does not search the view tree on each scroll. One
     * holder is created per inflated row and is then reused as rows scroll in and out.
     */
    final class PurchaseBillViewHolder extends RecyclerView.ViewHolder {
        TextView saleBillIdText;
        TextView partNumberText;
        TextView partPriceText;
        TextView quantityText;
        TextView cgstText;
        TextView sgstText;
        TextView suppliedByText;
        TextView pickupAddressText;

        public PurchaseBillViewHolder(View listItem) {
            super(listItem);
            this.saleBillIdText = listItem.findViewById(R.id.saleBillIdTextView);
            this.partNumberText = listItem.findViewById(R.id.partNumberTextView);
            this.partPriceText = listItem.findViewById(R.id.partPriceTextView);
            this.quantityText = listItem.findViewById(R.id.quantityTextView);
            this.cgstText = listItem.findViewById(R.id.cgstTextView);
            this.sgstText = listItem.findViewById(R.id.sgstTextView);
            this.suppliedByText = listItem.findViewById(R.id.suppliedByTextView);
            this.pickupAddressText = listItem.findViewById(R.id.pickupAddressTextView);
        }
    }

    // Number of purchase bills shown
    @Override
    public final int getItemCount() {
        // The list must not be null, because size() is called on it with no check.
        return this.purchaseBills.size();
    }

    // Inflates one purchase bill row
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the row layout's own size parameters apply.
        return new PurchaseBillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_purchase_bill, parent, false));
    }

    // Fills a row with the bill at the given position
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns PurchaseBillViewHolder, so this cast holds for each
        // holder this adapter creates.
        PurchaseBillViewHolder purchaseBillListViewHolder = (PurchaseBillViewHolder) holder;
        if (purchaseBillListViewHolder instanceof PurchaseBillViewHolder) {
            // A field is written only when it is non-empty and is not the text "null" in any case.
            // The literal-first comparisons return false for a null value, so the trailing null
            // check never throws. A skipped field is cleared.
            if (!"".equalsIgnoreCase(purchaseBills.get(position).getSale_bill_id()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getSale_bill_id()) && purchaseBills.get(position).getSale_bill_id() != null) {
                purchaseBillListViewHolder.saleBillIdText.setText(purchaseBills.get(position).getSale_bill_id() + "");
            } else {
                purchaseBillListViewHolder.saleBillIdText.setText("");
            }
            if (!"".equalsIgnoreCase(purchaseBills.get(position).getPart_number()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getPart_number()) && purchaseBills.get(position).getPart_number() != null) {
                purchaseBillListViewHolder.partNumberText.setText(purchaseBills.get(position).getPart_number() + "");
            } else {
                purchaseBillListViewHolder.partNumberText.setText("");
            }
            if (!"".equalsIgnoreCase(purchaseBills.get(position).getUnit_price()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getUnit_price()) && purchaseBills.get(position).getUnit_price() != null) {
                // Prices get a rupee sign and a space in front, so a unit price of 250 shows as "₹
                // 250".
                purchaseBillListViewHolder.partPriceText.setText("₹ " + purchaseBills.get(position).getUnit_price());
            } else {
                purchaseBillListViewHolder.partPriceText.setText("");
            }
            if (!"".equalsIgnoreCase(purchaseBills.get(position).getQty()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getQty()) && purchaseBills.get(position).getQty() != null) {
                purchaseBillListViewHolder.quantityText.setText(purchaseBills.get(position).getQty()+"");
            } else {
                purchaseBillListViewHolder.quantityText.setText("");
            }
            if(!"".equalsIgnoreCase(purchaseBills.get(position).getCgst_amount()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getCgst_amount()) && purchaseBills.get(position).getCgst_amount() != null){
                // CGST and SGST amounts use the same rupee prefix as the unit price and are shown
                // as sent, with no rounding.
                purchaseBillListViewHolder.cgstText.setText("₹ " + purchaseBills.get(position).getCgst_amount());
            } else {
                purchaseBillListViewHolder.cgstText.setText("");
            }
            if(!"".equalsIgnoreCase(purchaseBills.get(position).getSgst_amount()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getSgst_amount()) && purchaseBills.get(position).getSgst_amount() != null){
                purchaseBillListViewHolder.sgstText.setText("₹ " + purchaseBills.get(position).getSgst_amount());
            } else {
                purchaseBillListViewHolder.sgstText.setText("");
            }
            if(!"".equalsIgnoreCase(purchaseBills.get(position).getSupplied_by()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getSupplied_by()) && purchaseBills.get(position).getSupplied_by() != null){
                purchaseBillListViewHolder.suppliedByText.setText(purchaseBills.get(position).getSupplied_by() + "");
            } else {
                purchaseBillListViewHolder.suppliedByText.setText("");
            }
            if (!"".equalsIgnoreCase(purchaseBills.get(position).getPickup_address()) && !"null".equalsIgnoreCase(purchaseBills.get(position).getPickup_address()) && purchaseBills.get(position).getPickup_address() != null) {
                // Only the pickup address is upper-cased before display, so "main road" shows as
                // "MAIN ROAD". The trailing + "" leaves the text unchanged.
                purchaseBillListViewHolder.pickupAddressText.setText(purchaseBills.get(position).getPickup_address().toUpperCase()+ "");
            } else {
                purchaseBillListViewHolder.pickupAddressText.setText("");
            }
        }
    }
}
