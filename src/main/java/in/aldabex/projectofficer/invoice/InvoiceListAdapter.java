/*
 * Binds a list of invoice records to the rows of a RecyclerView. onCreateViewHolder inflates one
 * row layout and caches its views in an InvoiceViewHolder, and onBindViewHolder fills those views
 * from the record at the row's position. The adapter keeps the same list object it was given, so
 * the owner changes rows by editing that list and then notifying the adapter. Taps on a row's view
 * and share areas are sent back, with the position and an action word, to the one
 * OnItemActionListener given at construction.
 */
package in.aldabex.projectofficer.invoice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

public final class InvoiceListAdapter extends RecyclerView.Adapter {

  Context context;
  /**
   * The constructor stores the caller's list reference rather than a copy, so rows the owner
   * appends appear after the next notify call, and getItemCount tracks its current size.
   */
  ArrayList<InvoiceModel> invoices;
  /**
   * Receives every VIEW and SHARE tap; the click handlers call it without a null check.
   */
  public OnItemActionListener listener;


  public InvoiceListAdapter(ArrayList<InvoiceModel> invoices, Context context, OnItemActionListener listener) {
    this.invoices = invoices;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public final int getItemCount() {
    return this.invoices.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with attachToRoot false because the RecyclerView adds the row itself; viewType is
    // not used, as every row shares one layout.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_list_item, parent, false);
    return new InvoiceViewHolder(itemView);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder creates only InvoiceViewHolder instances.
    InvoiceViewHolder viewHolder = (InvoiceViewHolder) holder;
    // The label is a string resource, a space, then the id text; the empty-string concatenations
    // below turn a null job number or date into the text "null".
    viewHolder.invoiceIdText.setText(context.getString(R.string.invoice_number) + " " + invoices.get(position).getInvoice_id_str());
    viewHolder.jobNoText.setText("" + invoices.get(position).getJob_no_str());
    viewHolder.dateText.setText("" + invoices.get(position).getDate());
    // The amount is shown after the rupee sign, for example "1500" becomes "₹ 1500". A missing
    // amount, name or address clears that view.
    if (!"".equalsIgnoreCase(invoices.get(position).getAmount())
        && !"null".equalsIgnoreCase(invoices.get(position).getAmount())
        && invoices.get(position).getAmount() != null) {
      // Reached only when the value is non-empty, not the word null in any letter case, and not
      // null; calling equalsIgnoreCase on the literals lets a null value pass the first two tests
      // without throwing.
      viewHolder.amountText.setText("\u20B9" + " " + invoices.get(position).getAmount());
    } else {
      viewHolder.amountText.setText("");
    }
    if (!"".equalsIgnoreCase(invoices.get(position).getCustomer_name())
        && !"null".equalsIgnoreCase(invoices.get(position).getCustomer_name())
        && invoices.get(position).getCustomer_name() != null) {
      viewHolder.customerNameText.setText(invoices.get(position).getCustomer_name());
    } else {
      viewHolder.customerNameText.setText("");
    }
    if (!"".equalsIgnoreCase(invoices.get(position).getCustomer_address())
        && !"null".equalsIgnoreCase(invoices.get(position).getCustomer_address())
        && invoices.get(position).getCustomer_address() != null) {
      viewHolder.customerAddressText.setText(invoices.get(position).getCustomer_address());
    } else {
      viewHolder.customerAddressText.setText("");
    }
    // Both listeners are replaced on each bind, so a recycled row reports its new record, using
    // the position passed to this bind.
    viewHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // These action words must match the cases the listener switches on.
        listener.onItemAction(position, "VIEW");
      }
    });
    viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.onItemAction(position, "SHARE");
      }
    });

  }

  /**
   * Row-tap callback; position indexes the adapter's list and action is VIEW or SHARE.
   */
  public interface OnItemActionListener {
    void onItemAction(int position, String action);
  }

  /**
   * Looks each row view up once when the holder is made, so binding repeats no findViewById calls.
   */
  public final class InvoiceViewHolder extends RecyclerView.ViewHolder {

    TextView amountText;
    TextView customerAddressText;
    TextView customerNameText;
    TextView dateText;
    TextView jobNoText;
    LinearLayout shareLayout;
    TextView invoiceIdText;
    LinearLayout viewLayout;


    public InvoiceViewHolder(View itemView) {
      super(itemView);
      invoiceIdText = itemView.findViewById(R.id.invoiceIdTextView);
      dateText = itemView.findViewById(R.id.eventDateTextView);
      jobNoText = itemView.findViewById(R.id.jobNumberStringTextView);
      // The amount goes into a view whose id names a claim price; the view and share areas below
      // likewise use claim-named ids.
      amountText = itemView.findViewById(R.id.claimPriceTextView);
      customerNameText = itemView.findViewById(R.id.customerNameTextView);
      customerAddressText = itemView.findViewById(R.id.customerAddressTextView);
      viewLayout = itemView.findViewById(R.id.viewClaimLayout);
      shareLayout = itemView.findViewById(R.id.shareClaimLayout);
    }
  }
}
