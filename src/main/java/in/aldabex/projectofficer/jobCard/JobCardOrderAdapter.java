/*
 * Lists the spare parts on a job card order, one row per JobCardCartItemModel, showing image, part
 * number, name, quantity and a line total. Image, part number, name and quantity are each filled
 * only when the string is not null, empty or "null"; otherwise that view is left as it is. Picasso
 * loads the image and shows a placeholder while loading and on error.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.pdi.JobCardCartItemModel;

import java.util.Collections;
import java.util.List;

public final class JobCardOrderAdapter extends RecyclerView.Adapter {

    /**
     * The empty default is replaced by the constructor's list, which the adapter reads in place.
     */
    List<JobCardCartItemModel> items = Collections.emptyList();
    Context context;

    public JobCardOrderAdapter(List<JobCardCartItemModel> data, Context context) {
        this.items = data;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_card_order_list_item, parent, false);
        return new JobCardOrderViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JobCardOrderViewHolder viewHolder = (JobCardOrderViewHolder) holder;

        // "".equalsIgnoreCase(null) is false, so testing for null last still lets only non-null,
        // non-empty values through.
        if (!"".equalsIgnoreCase(items.get(position).getImage()) &&
                !"null".equalsIgnoreCase(items.get(position).getImage()) &&
                items.get(position).getImage() != null) {
            // No callback is passed, so a failed load only swaps in the error drawable. When no
            // image is given, nothing is loaded and the view keeps whatever it already shows.
            Picasso.get()
                    .load(items.get(position).getImage())
                    .placeholder(R.drawable.placeholder_escort)
                    .error(R.drawable.placeholder_escort)
                    .into(viewHolder.partImage, null);
        }

        if (!"".equalsIgnoreCase(items.get(position).getPart_number()) &&
                !"null".equalsIgnoreCase(items.get(position).getPart_number()) &&
                items.get(position).getPart_number() != null) {
            viewHolder.serialNumber.setText(items.get(position).getPart_number());
        }

        if (!"".equalsIgnoreCase(items.get(position).getPart_name()) &&
                !"null".equalsIgnoreCase(items.get(position).getPart_name()) &&
                items.get(position).getPart_name() != null) {
            viewHolder.partName.setText(items.get(position).getPart_name());
        }

        if (!"".equalsIgnoreCase(items.get(position).getQty()) &&
                !"null".equalsIgnoreCase(items.get(position).getQty()) &&
                items.get(position).getQty() != null) {
            viewHolder.quantity.setText(context.getString(R.string.qty) + " " + items.get(position).getQty());
        }

        // The total is guarded by the quantity checks and a non-null price. Price must parse as a
        // number and qty as a whole number, or no total is set.
        if (!"".equalsIgnoreCase(items.get(position).getQty()) &&
                !"null".equalsIgnoreCase(items.get(position).getQty()) &&
                items.get(position).getQty() != null &&
                items.get(position).getPrice() != null) {
            Double amount;
            int unitValue;
            try {
                amount = Double.parseDouble(items.get(position).getPrice());
                unitValue = Integer.parseInt(items.get(position).getQty());
            } catch (NumberFormatException e) {
                // Ending the bind here is harmless because the total is the last step; the price
                // view keeps its earlier text.
                return;
            }

            // For example, price "12.5" and qty "3" give 37.5, shown as "₹ 37.5". Double's own
            // toString is used, so 40.0 prints as "₹ 40.0".
            Double totalAmount = unitValue * amount;
            viewHolder.price.setText("\u20b9 " + totalAmount);
        }
    }

    public final class JobCardOrderViewHolder extends RecyclerView.ViewHolder {

        ImageView partImage;
        TextView serialNumber;
        TextView partName;
        TextView quantity;
        TextView price;

        public JobCardOrderViewHolder(View itemView) {
            super(itemView);

            partImage = itemView.findViewById(R.id.orderSparePartImageView);
            serialNumber = itemView.findViewById(R.id.orderSpareSerialNumber);
            partName = itemView.findViewById(R.id.orderSpareNameTextView);
            quantity = itemView.findViewById(R.id.orderSpareQuantity);
            price = itemView.findViewById(R.id.orderSparePartPrice);
        }
    }
}
