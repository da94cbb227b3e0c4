package in.aldabex.projectofficer.events.multiselect;

import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

/**
 * Shows the items as checkboxes. Submit hands the edited list to the listener.
 */
public final class MultiSelectDialog extends f {

    private RecyclerView recyclerView;
    private Button submitButton;
    private TextView headingView;
    MultiSelectAdapter adapter;
    private ArrayList<MultiSelectItem> items;
    /**
     * Static and outside the arguments Bundle, so all instances share the listener from the latest
     * newInstance call.
     */
    private static SelectionListener listener;

    public static MultiSelectDialog newInstance(ArrayList<MultiSelectItem> items, SelectionListener selectionListener) {
        listener = selectionListener;
        MultiSelectDialog selectDialog = new MultiSelectDialog();
        Bundle args = new Bundle();
        // The items travel as Serializable in the arguments, which is why MultiSelectItem
        // implements Serializable.
        args.putSerializable("MultiSelectArrayList", items);
        selectDialog.e(args);
        return selectDialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_custom_multiselect, container, false);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The adapter calls set on this new list, not on the one held in the arguments. The item
        // objects themselves are shared.
        items = new ArrayList<>();
        items.addAll((ArrayList<MultiSelectItem>) q_2.getSerializable("MultiSelectArrayList"));
    }
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        headingView = (TextView) view.findViewById(R.id.tvHeadingTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewDialogMultiSelect);
        submitButton = (Button) view.findViewById(R.id.buttonSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter (no items) or a listener, submit does nothing and the dialog
                // stays open.
                if (adapter != null && listener != null) {
                    listener.onSelectionSubmitted(adapter.items);
                    a(false);
                }
            }
        });

        // With an empty list no adapter is created, and submit stays inert.
        if (items != null && !items.isEmpty() && items != null) {

            adapter = new MultiSelectAdapter(items);
            LinearLayoutManager llm = new LinearLayoutManager(i());
            recyclerView.setLayoutManager(llm);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    public interface SelectionListener {
        void onSelectionSubmitted(ArrayList<MultiSelectItem> items);
    }
}
