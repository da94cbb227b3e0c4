/*
 * Binds each training in the shared list to a recycled row. onCreateViewHolder inflates the row
 * and caches its three views in TrainingViewHolder, and onBindViewHolder fills them for a
 * position. The description's HTML is shown as plain text, and the image falls back to the
 * placeholder when there is none.
 */
package in.aldabex.projectofficer.training;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;

import java.util.ArrayList;

/**
 * Rows of the training list: image, title and the description as plain text. It keeps the list it
 * is given, so pages the fragment appends show after a notify. Taps are handled by the fragment.
 */
public final class TrainingListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy, so the row count always follows that list's current
     * size.
     */
    ArrayList<TrainingModel> trainings;
    Context context;

    public TrainingListAdapter(ArrayList<TrainingModel> trainings, Context context) {
        this.trainings = trainings;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return trainings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.training_list_item, parent, false);
        return new TrainingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrainingViewHolder viewHolder = (TrainingViewHolder) holder;
        TrainingModel training = trainings.get(position);
        // The concatenation shows a null title as the text "null" instead of throwing.
        viewHolder.titleView.setText("" + training.getTitle());
        // The description is parsed as HTML and then turned back to text, so tags are dropped and
        // entities decoded.
        viewHolder.descriptionView.setText(Html.fromHtml("" + training.getDescription()).toString());
        String image = training.getImage();
        if (image != null && !"".equals(image) && !"null".equalsIgnoreCase(image)) {
            Picasso.get().load(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into(viewHolder.imageView, null);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.placeholder);
        }
    }

    /**
     * Caches the row's three views, so binding does not look them up again for each position.
     */
    public final class TrainingViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView descriptionView;

        public TrainingViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.trainingImageView);
            titleView = view.findViewById(R.id.trainingTitleTextView);
            descriptionView = view.findViewById(R.id.trainingDescriptionTextView);
        }
    }
}
