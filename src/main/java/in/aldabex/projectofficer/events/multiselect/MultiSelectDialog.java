/*
 * Hosts MultiSelectAdapter in a dialog and returns the edited item list to a SelectionListener
 * when the user submits. newInstance stores the listener in a static field shared by all instances
 * and puts the items in the fragment arguments. onCreate copies them into the dialog's own list,
 * which exists before onViewCreated builds the adapter on it. Submitting hands over the adapter's
 * list, with checks applied in place, and closes the dialog.
 */
package in.aldabex.projectofficer.events.multiselect;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

public final class MultiSelectDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private Button submitButton;
    private TextView headingView;
    MultiSelectAdapter adapter;
    private ArrayList<MultiSelectItem> items;
    /**
     * Static, so the latest newInstance call sets the listener for every instance.
     */
    private static SelectionListener listener;

    public static MultiSelectDialog newInstance(ArrayList<MultiSelectItem> items, SelectionListener selectionListener) {
        listener = selectionListener;
        MultiSelectDialog selectDialog = new MultiSelectDialog();
        Bundle args = new Bundle();
        // The list travels in the arguments bundle, which requires MultiSelectItem to be
        // Serializable.
        args.putSerializable("MultiSelectArrayList", items);
        selectDialog.setArguments(args);
        return selectDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom_multiselect, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        items.addAll((ArrayList<MultiSelectItem>) getArguments().getSerializable("MultiSelectArrayList"));
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headingView = view.findViewById(R.id.tvHeadingTitle);
        recyclerView = view.findViewById(R.id.recyclerViewDialogMultiSelect);
        submitButton = view.findViewById(R.id.buttonSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter (an empty list) or no listener, the tap does nothing and the
                // dialog stays open.
                if (adapter != null && listener != null) {
                    listener.onSelectionSubmitted(adapter.items);
                    dismiss();
                }
            }
        });

        // The adapter is built only for a non-empty list; otherwise the list view stays empty.
        if (items != null && !items.isEmpty() && items != null) {

            adapter = new MultiSelectAdapter(items);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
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
