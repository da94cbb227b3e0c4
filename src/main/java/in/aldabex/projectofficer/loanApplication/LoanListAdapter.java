/*
 * Binds a list of LoanItemModel entries into rows of R.layout.loan_list_item, showing a
 * "#"-prefixed loan id, a status text coloured by the numeric status, and a reformatted creation
 * date. The adapter reads the list it is given on each call, so the owner can add to that same
 * list and call notifyDataSetChanged to show new rows. LoanViewHolder looks up the three TextViews
 * once per inflated row.
 */
package in.aldabex.projectofficer.loanApplication;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.List;

public final class LoanListAdapter extends RecyclerView.Adapter {
    Context context;
    List<LoanItemModel> loanItems;

    public LoanListAdapter(Context ctx, List<LoanItemModel> loanItemModels) {
        context = ctx;
        loanItems = loanItemModels;
    }

    @Override
    public final int getItemCount() {
        return loanItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View loanView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loan_list_item, viewGroup, false);
        LoanViewHolder loanViewHolder = new LoanViewHolder(loanView);
        return loanViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vVar, int i) {
        LoanViewHolder loanViewHolder = (LoanViewHolder) vVar;
        loanViewHolder.loanIdText.setText("#" + loanItems.get(i).getLoan_id_str());
        loanViewHolder.statusText.setText(loanItems.get(i).getStatus_str());
        // The date view is cleared first so that a recycled row never keeps the previous item's
        // date when this item has none.
        String createDate="";
        loanViewHolder.dateText.setText(createDate);
        // The date is formatted only when created_at is non-empty, not the literal text "null",
        // and not null. "".equalsIgnoreCase(null) returns false, so a null value reaches the null
        // check without throwing.
        if(!"".equalsIgnoreCase(loanItems.get(i).getCreated_at()) && !"null".equalsIgnoreCase(loanItems.get(i).getCreated_at()) && loanItems.get(i).getCreated_at()!=null){
            // Converts the server pattern "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy hh:mm a" for
            // display.
            createDate= AppUtils.reformatDate(loanItems.get(i).getCreated_at(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy hh:mm a");
            loanViewHolder.dateText.setText(createDate);
        }

        // The status string must parse as an int, or Integer.parseInt throws
        // NumberFormatException. Values 0 to 3 map to yellow, orange, olive green and the accent
        // colour, and any other value leaves the text colour as it was.
        switch (Integer.parseInt(loanItems.get(i).getStatus())){
            case 0:
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case 1:
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 2:
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.olive_green));
                break;
            case 3:
                loanViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;
        }
    }

    /**
     * Holds the id, status and date TextViews of one row so that binding does not repeat
     * findViewById.
     */
    public final class LoanViewHolder extends RecyclerView.ViewHolder {
        TextView loanIdText;
        TextView statusText;
        TextView dateText;

        public LoanViewHolder(View view) {
            super(view);
            loanIdText = view.findViewById(R.id.loanIdValue);
            statusText = view.findViewById(R.id.loanStatus);
            dateText=view.findViewById(R.id.loanDateTextView);
        }
    }
}
