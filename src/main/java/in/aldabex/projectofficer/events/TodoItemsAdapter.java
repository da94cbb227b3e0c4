/*
 * Shows checklist items in a RecyclerView and, when editable, writes user edits straight back into
 * the list objects given to the constructor. Listeners are attached once per holder in
 * onCreateViewHolder and look up the adapter position when an event fires, so a recycled holder
 * updates whichever item it currently shows. onBindViewHolder pushes item state into the widgets
 * and locks standard items. Deletion is only reported through DeleteListener; the adapter never
 * removes items itself.
 */
package in.aldabex.projectofficer.events;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import in.aldabex.projectofficer.R;

import java.util.List;

public final class TodoItemsAdapter extends RecyclerView.Adapter<TodoItemsAdapter.TodoViewHolder> {

    /**
     * Shared with the caller and mutated in place by the switch and text listeners, so the
     * caller's list reflects edits.
     */
    List<TodoItemsTemplate> todoItems;
    DeleteListener deleteListener;
    /**
     * Fixed at construction; decides whether listeners are attached and whether binding toggles
     * enabled state.
     */
    private boolean editable;


    public TodoItemsAdapter(List<TodoItemsTemplate> todoItems, boolean editable, DeleteListener delListener) {
        this.todoItems = todoItems;
        this.deleteListener = delListener;
        this.editable = editable;
    }

    @Override
    public final int getItemCount() {

        return todoItems.size();
    }

    @Override
    public final TodoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_checkbox, null);

        // create ViewHolder

        final TodoViewHolder todoHolder = new TodoViewHolder(v);

        // Read-only holders get no listeners, and binding never re-enables them because its
        // enabling branch runs only when editable.
        if (!editable) {
            //Disable editing and hide the delete button
            todoHolder.titleInput.setEnabled(false);
            todoHolder.deleteButton.setVisibility(View.GONE);
            todoHolder.attachmentSwitch.setEnabled(false);
            todoHolder.requiredSwitch.setEnabled(false);
            return todoHolder;
        }

        todoHolder.attachmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Position is resolved at event time because the holder may since have been
                // rebound; NO_POSITION means it is detached or awaiting layout, so the change is
                // dropped.
                final int pos = todoHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                todoItems.get(pos).setChecked(isChecked);
            }
        });


        todoHolder.requiredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final int pos = todoHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Required is stored as an int flag: checked becomes 1 and unchecked 0, matching
                // the == 1 test when binding.
                todoItems.get(pos).setTodo_required(isChecked ? 1 : 0);

            }
        });


        todoHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the position is passed on; removing the item and notifying the adapter are
                // left to the listener.
                deleteListener.onDelete(todoHolder.getAdapterPosition());
            }
        });

        todoHolder.titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Also fires when onBindViewHolder calls setText, which just writes the item's own
                // name back to it.
                final int pos = todoHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                todoItems.get(pos).setTodo_name(s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {


            }
        });
        return todoHolder;
    }


    @Override
    public final void onBindViewHolder(final TodoViewHolder holder, final int position) {
        holder.titleInput.setText(todoItems.get(position).getTodo_name());
        holder.attachmentSwitch.setChecked(todoItems.get(position).isChecked());
        holder.requiredSwitch.setChecked(todoItems.get(position).getTodo_required() == 1);

        if (editable) {
            //Restrict editing of standard checklists
            if (todoItems.get(position).getIs_standard() == 1) {
                holder.titleInput.setEnabled(false);
                holder.deleteButton.setVisibility(View.GONE);
                // Forces the switch on; in editable mode its listener then calls setChecked(true)
                // on the item, so binding marks a standard item checked in the model.
                holder.attachmentSwitch.setChecked(true);
                holder.requiredSwitch.setEnabled(false);
                holder.attachmentSwitch.setEnabled(false);

            } else {
                // Each widget is explicitly re-enabled because a recycled holder may last have
                // shown a standard item that disabled them.
                holder.titleInput.setEnabled(true);
                holder.attachmentSwitch.setEnabled(true);
                holder.requiredSwitch.setEnabled(true);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

        }

    }

    public interface DeleteListener {
        void onDelete(int pos);
    }


    public static final class TodoViewHolder extends RecyclerView.ViewHolder {


        EditText titleInput;
        SwitchCompat attachmentSwitch, requiredSwitch;
        ImageView deleteButton;


        public TodoViewHolder(final View itemView) {
            super(itemView);

            titleInput = itemView.findViewById(R.id.etTitle);

            attachmentSwitch = itemView.findViewById(R.id.switchAttachment);
            requiredSwitch = itemView.findViewById(R.id.switchRequired);
            deleteButton = itemView.findViewById(R.id.ivDelete);
        }

    }

}
