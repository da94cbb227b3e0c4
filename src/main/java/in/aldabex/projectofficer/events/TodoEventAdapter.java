package in.aldabex.projectofficer.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;

import java.io.File;
import java.util.ArrayList;

public final class TodoEventAdapter extends RecyclerView.Adapter {
    ArrayList<Todo_items> items;
    Context context;
    /**
     * Row mode shared by all rows: 1 is open for submission, 0 is not yet open and 2 is closed;
     * any other value skips the mode setup in onCreateViewHolder.
     */
    private int viewType;
    TodoEventAdapter.TodoActionListener listener;
    /**
     * The list is kept by reference, so changes the caller makes to it appear on the next bind.
     */
    public TodoEventAdapter(Context context,int viewType, ArrayList<Todo_items> items,TodoActionListener listener) {
        this.items = items;  this.context = context;
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.todo_event_details, parent, false);
        final TodoEventAdapter.TodoViewHolder holder = new TodoEventAdapter.TodoViewHolder(v);
        if(this.viewType == 1) {  // Ongoing
            holder.saveButton.setText(context.getResources().getString(R.string.submit_string));
            holder.saveButton.setEnabled(true);
            holder.commentEdit.setEnabled(true);
            holder.saveButton.setVisibility(View.VISIBLE);
            // The attachment picker starts hidden; onBindViewHolder shows it per row when the item
            // accepts attachments.
            holder.attachmentButton.setVisibility(View.GONE);

            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSubmission submission = new EventSubmission();
                    String comment = holder.commentEdit.getText().toString();
                    // An empty comment is refused with a toast and nothing reaches the listener;
                    // any non-empty text, even only spaces, is submitted.
                    if(comment.length() > 0) {
                        submission.comment = comment;
                        // The position is read at click time rather than captured at creation,
                        // because the same holder is reused for different rows.
                        submission.toDoId = String.valueOf(items.get(holder.getAdapterPosition()).getTodo_item_id());
                        submission.attachments = items.get(holder.getAdapterPosition()).getAttachmentSelected();
                        listener.submitEvent(submission);
                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.enter_event_comment), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.attachmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSubmission submission = new EventSubmission();
                    // Carries only the id and the currently selected attachments; the comment
                    // field stays null.
                    submission.toDoId = String.valueOf(items.get(holder.getAdapterPosition()).getTodo_item_id());
                    submission.attachments = items.get(holder.getAdapterPosition()).getAttachmentSelected();
                    listener.updateAttachments(submission);
                }
            });
        }
            // Upcoming
            else if(this.viewType == 0) {
                holder.saveButton.setEnabled(false);
                holder.saveButton.setText(context.getResources().getString(R.string.coming_soon));
                holder.saveButton.setVisibility(View.VISIBLE);
                holder.commentEdit.setEnabled(false);
                holder.attachmentButton.setVisibility(View.GONE);
                holder.saveButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
            }
            // Completed
            else if(this.viewType == 2) {
                // Completed rows get the same disabled look as upcoming ones and differ only in
                // the button label.
                holder.saveButton.setEnabled(false);
                holder.saveButton.setText(context.getResources().getString(R.string.event_closed));
                holder.saveButton.setVisibility(View.VISIBLE);
                holder.commentEdit.setEnabled(false);
                holder.attachmentButton.setVisibility(View.GONE);
                holder.saveButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
            }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TodoEventAdapter.TodoViewHolder viewHolder = (TodoEventAdapter.TodoViewHolder)holder;
        int required = items.get(position).getTodo_required();
        // Required items get a superscript asterisk; the name goes through Html.fromHtml, so any
        // markup in the name is rendered as well.
        viewHolder.titleView.setText(Html.fromHtml(required == 1 ? items.get(position).getTodo_name() + "<sup> *</sup>" : items.get(position).getTodo_name()));

        // Submission_status 1 marks an already submitted item, and the row is read-only whatever
        // the adapter mode.
        if(items.get(position).getSubmission_status() == 1) {
            // no attachment button required, not editable, no save button,
            viewHolder.attachmentButton.setVisibility(View.GONE);
            viewHolder.saveButton.setVisibility(View.GONE);
            viewHolder.commentEdit.setEnabled(false);
            // Clearing the tag makes the next non-submitted row bound to this holder start with an
            // empty comment box.
            viewHolder.commentEdit.setTag(null);

            if(items.get(position).getSubmission_detail()!= null && !items.get(position).getSubmission_detail().isEmpty()){
                // Only the first entry of the submission details is shown, both its comment and
                // its attachments.
                viewHolder.commentEdit.setText(items.get(position).getSubmission_detail().get(0).comment);

                viewHolder.attachmentLayout.removeAllViews();
                for (String attachment : items.get(position).getSubmission_detail().get(0).attachments) {
                    addAttachmentView(viewHolder.attachmentLayout, attachment, position,false);
                }
            }

        }else {
                // A holder that last showed another row starts with an empty comment.
                String boundId = String.valueOf(items.get(position).getTodo_item_id());
                // Example: a holder tagged for item 7 and bound again to item 7 keeps the typed
                // text; bound to item 9, the tag differs, so the box is emptied and retagged.
                if (!boundId.equals(viewHolder.commentEdit.getTag()))
                    viewHolder.commentEdit.setText("");
                viewHolder.commentEdit.setTag(boundId);
                if(viewType == 1) {
                    viewHolder.commentEdit.setEnabled(true);
                    viewHolder.saveButton.setVisibility(View.VISIBLE);
                    // getTodo_attachment 1 marks an item that accepts attachments, and only then
                    // is the picker shown.
                    if ( items.get(position).getTodo_attachment() == 1)
                        viewHolder.attachmentButton.setVisibility(View.VISIBLE);
                    else
                        viewHolder.attachmentButton.setVisibility(View.GONE);
                }
            // Old thumbnails are removed first so a recycled holder does not keep another row's
            // images; selected attachments are then shown with a remove control.
            viewHolder.attachmentLayout.removeAllViews();
            if(items.get(position).getAttachmentSelected() != null && !items.get(position).getAttachmentSelected().isEmpty())
            for (String attachment : items.get(position).getAttachmentSelected()) {
                    addAttachmentView(viewHolder.attachmentLayout, attachment, position,true);
                }
            }
    }

    /**
     * Adds one thumbnail for path to layout; showRemove decides whether its cross icon is visible
     * and wired to removeAttachment.
     */
    private void addAttachmentView(LinearLayout layout, final String path, final int position, boolean showRemove){

        // A path naming an existing file is loaded from disk, and any other string is handed to
        // Picasso as a URI; a camera icon shows while loading and a placeholder drawable shows if
        // loading fails.
        File file = new File(path);

        // Inflated with no parent, so its layout params are set explicitly below.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_imageview, null);

        // Sizes are in pixels: a 220 by 220 box with a 10 pixel margin on each side, holding an
        // image resized to 200 by 200.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(220, 220);
        param.setMargins(10, 10, 10, 10);
        view.setLayoutParams(param);

        ImageView image = ((ImageView)view.findViewById(R.id.imageView));
        ImageView ivCross = ((ImageView)view.findViewById(R.id.ivCross));

        if(showRemove) {
            ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time together with the path to the
                    // listener.
                    listener.removeAttachment(position ,path);
                }
            });
        }else
            ivCross.setVisibility(View.GONE);

        (file.exists() ? Picasso.get().load(file) : Picasso.get().load(path))
                .resize(200, 200)
                .placeholder(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                .error(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.placeholder))
                .into(image, null);
        // The view is added at once; the image fills in asynchronously.
        layout.addView(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The views are looked up in field initializers, which run right after super(itemView) has set
     * itemView, so each lookup happens once per holder.
     */
    public class TodoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView = itemView.findViewById(R.id.tvToDoName);
        ImageView attachmentButton = itemView.findViewById(R.id.ivAttachment);
        EditText commentEdit = itemView.findViewById(R.id.etToDo);
        LinearLayout attachmentLayout = itemView.findViewById(R.id.layoutToDoAttachment);
        Button saveButton = itemView.findViewById(R.id.buttonSave);

        public TodoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks the host implements: updateAttachments receives a row's id and current attachments
     * when the picker is tapped, removeAttachment receives a row position and a path, and
     * submitEvent receives a filled-in entry.
     */
    public interface TodoActionListener{
        void updateAttachments(EventSubmission submission);
        void removeAttachment(int position, String path);
        void submitEvent(EventSubmission eventSubmission);
    }
}
