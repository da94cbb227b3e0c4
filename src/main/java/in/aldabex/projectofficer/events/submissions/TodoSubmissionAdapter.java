package in.aldabex.projectofficer.events.submissions;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import in.aldabex.projectofficer.R;

import java.io.File;
import java.util.ArrayList;

public final class TodoSubmissionAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference and not copied, so changes the caller makes to the list show here; the
     * adapter itself never calls any notify method after such changes.
     */
    private ArrayList<TodoSubmissionItem> items;
    private Context context;

    public TodoSubmissionAdapter(Context context, ArrayList<TodoSubmissionItem> todoSubmissionItems) {
        items = todoSubmissionItems;
        this.context = context;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_submission_details, parent, false);
        return new TodoViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        TodoViewHolder myHolder = (TodoViewHolder) holder ;
        myHolder.nameView.setText(items.get(pos).todoName);
        myHolder.commentView.setText(items.get(pos).comment);
        // Rows are recycled, so without this clear, thumbnails from a previously bound item would
        // stay and new ones would be added after them.
        myHolder.attachmentLayout.removeAllViews();
        if (items.get(pos).attachments != null && !items.get(pos).attachments.isEmpty()) {
            for (String attachment : items.get(pos).attachments) {
                LinearLayout v = myHolder.attachmentLayout;
                final File file = new File(attachment);
                // Each attachment gets its own inflated cell; its cross icon is hidden below, and
                // no click handling is set on the cell here.
                final View view = LayoutInflater.from(context).inflate(R.layout.custom_imageview, null);
                // Sizes are raw pixels: each cell is 220 by 220 with a margin of 10 on every side,
                // and the image inside it is resized to 200 by 200.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(220, 220);
                layoutParams.setMargins(10, 10, 10, 10);
                view.setLayoutParams(layoutParams);
                final ImageView imageView = view.findViewById(R.id.imageView);
                final ImageView ivCross = view.findViewById(R.id.ivCross);
                ivCross.setVisibility(View.GONE);
                // An attachment is either a local file path or a remote address
                RequestCreator load;
                if (file.exists())
                    load = Picasso.get().load(file);
                else
                    load = Picasso.get().load(attachment);
                // The camera icon shows while the image loads and the placeholder drawable shows
                // if loading fails; no completion callback is passed.
                load.resize(200, 200)
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .into(imageView, null);
                v.addView(view);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }



    public final class TodoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView attachmentView;
        TextView commentView;
        LinearLayout attachmentLayout;
        Button saveButton;

        public TodoViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvToDoName);
            attachmentView = view.findViewById(R.id.ivAttachment);
            commentView = view.findViewById(R.id.etToDo);
            attachmentLayout = view.findViewById(R.id.layoutToDoAttachment);
            saveButton = view.findViewById(R.id.buttonSave);
        }
    }
}
