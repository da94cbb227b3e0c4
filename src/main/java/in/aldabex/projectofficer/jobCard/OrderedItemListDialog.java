/*
 * Shows a list of ordered cart items in a titleless dialog that only its close icon can dismiss.
 * When the list is empty, a message view is shown in place of the RecyclerView.
 */
package in.aldabex.projectofficer.jobCard;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.pdi.JobCardCartItemModel;

import java.util.ArrayList;

public class OrderedItemListDialog extends Dialog {

    ImageView closeButton;
    private static final String TAG = "o";
    RecyclerView orderItemList;
    TextView emptyMessageTextView;
    /**
     * Must not be null, because the constructor calls size() on it.
     */
    private ArrayList<JobCardCartItemModel> items;
    Context context;

    /**
     * setContentView has to come before the findViewById calls, since every view looked up here
     * lives in that layout.
     */
    public OrderedItemListDialog(Context context, ArrayList<JobCardCartItemModel> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog, so the close icon is the only way
        // out.
        setCancelable(false);
        setContentView(R.layout.dialog_ordered_item_list);
        this.context = context;
        this.items = items;
        closeButton = findViewById(R.id.closeButtonImageView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        emptyMessageTextView = findViewById(R.id.noOrderedItemTextView);
        orderItemList = findViewById(R.id.recyclerOrderItemList);

        // A non-empty list gets a vertical layout manager and an adapter, and the empty message is
        // hidden. With zero items only the message is visible.
        if (this.items.size() > 0) {
            JobCardOrderAdapter orderItemAdapter = new JobCardOrderAdapter(this.items, this.context);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            orderItemList.setLayoutManager(mLayoutManager);
            orderItemList.setAdapter(orderItemAdapter);
            emptyMessageTextView.setVisibility(View.GONE);
            orderItemList.setVisibility(View.VISIBLE);
        } else {
            emptyMessageTextView.setVisibility(View.VISIBLE);
            orderItemList.setVisibility(View.GONE);
        }
    }
}
