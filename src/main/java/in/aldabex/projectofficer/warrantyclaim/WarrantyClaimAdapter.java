/*
 * Shows a list of warranty claims as rows inflated from one item layout. Each row has the claim id
 * after a fixed label, the date, the job number and, when present, the amount after a rupee sign.
 * A tap on a row's view or share area is passed to the listener as the row's position and the
 * action "VIEW" or "SHARE". The list is held by reference, so the caller changes it and then
 * notifies this adapter.
 */
package in.aldabex.projectofficer.warrantyclaim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

public final class WarrantyClaimAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference rather than copied, so getItemCount always reflects the caller's current
     * list.
     */
    ArrayList<WarrantyClaimModel> claims;
    Context context;
    OnClaimActionListener listener;
    /**
     * Receives the bound position and an action string, "VIEW" or "SHARE", and decides what that
     * action does.
     */
    public interface OnClaimActionListener {
        void onItemAction(int position, String type);
    }

    public WarrantyClaimAdapter(final Context context, final ArrayList<WarrantyClaimModel> claims, final OnClaimActionListener listener) {
        this.claims = claims;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return claims.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup,final int i) {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.warranty_claim_item, viewGroup, false);
        return new ClaimViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int i) {
        ClaimViewHolder vh = (ClaimViewHolder) viewHolder;
        // The label comes from a string resource, so a claim with id "42" reads as that label, a
        // space, then "42".
        vh.claimIdText.setText(context.getString(R.string.wc_id_text) + " " + claims.get(i).getClaim_id_str());
        vh.dateText.setText("" + claims.get(i).getDate());
        vh.jobNumberText.setText("" + claims.get(i).getJob_no_str());
        // The two string checks run before the null check but cannot throw, because
        // equalsIgnoreCase returns false for a null argument. Both null and the literal text
        // "null" leave the price blank. For example, "1500" shows as "₹ 1500".
        if (!"".equalsIgnoreCase(claims.get(i).getAmount()) &&
                !"null".equalsIgnoreCase(claims.get(i).getAmount()) &&
                claims.get(i).getAmount() != null) {
            vh.priceText.setText("₹ " + claims.get(i).getAmount());
        } else {
            // The blank must be set explicitly because holders are recycled, and a reused row
            // would otherwise keep the previous claim's price.
            vh.priceText.setText("");
        }
        // The click handlers capture i as it was when the row was bound, so the listener gets that
        // index.
        vh.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onItemAction(i, "VIEW");
            }
        });

        vh.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onItemAction(i, "SHARE");
            }
        });
    }

    public final class ClaimViewHolder extends RecyclerView.ViewHolder {
        TextView claimIdText;
        TextView dateText;
        TextView jobNumberText;
        TextView priceText;
        LinearLayout viewLayout;
        LinearLayout shareLayout;

        public ClaimViewHolder(final View itemView) {
            super(itemView);
            claimIdText = this.itemView.findViewById(R.id.claimIdTextView);
            dateText = this.itemView.findViewById(R.id.eventDateTextView);
            jobNumberText = this.itemView.findViewById(R.id.jobNumberStringTextView);
            priceText = this.itemView.findViewById(R.id.claimPriceTextView);
            viewLayout = this.itemView.findViewById(R.id.viewClaimLayout);
            shareLayout = this.itemView.findViewById(R.id.shareClaimLayout);
        }
    }
}
