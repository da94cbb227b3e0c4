/*
 * Binds a list of CatelogItemModel entries to inflator_catelog_items rows that show a title, a
 * Picasso-loaded image and a download icon, and reports taps on that icon through
 * ItemClickListener. The holder caches the three views and registers itself as the icon's click
 * handler. onBindViewHolder decides for each position whether the icon shows and whether the row
 * gets extra bottom spacing. The listener receives an adapter position, so the caller must resolve
 * it against the same list it passed in.
 */
package in.aldabex.projectofficer.catalogue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;

import java.util.Collections;
import java.util.List;

final class CatalogueItemAdapter extends RecyclerView.Adapter {
	List<CatelogItemModel> items= Collections.emptyList();
	Context context;
	ItemClickListener listener;

	public interface ItemClickListener {
		void onItemClick(int position);
	}

	public CatalogueItemAdapter(List<CatelogItemModel> items, Context context, ItemClickListener listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
	}

	@Override public int getItemCount() {
		return items.size();
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.inflator_catelog_items, parent, false);
		ItemViewHolder holder = new ItemViewHolder(view);
		return holder;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder pendingViewHolder = (ItemViewHolder) holder;
		// Only the final position gets a bottom margin taken from R.dimen.dimension_80; with 5
		// items, only position 4 gets it.
		if (position == items.size() -1) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pendingViewHolder.itemView.getLayoutParams();
			marginLayoutParams.setMarginStart(((ViewGroup.MarginLayoutParams) pendingViewHolder.itemView.getLayoutParams()).getMarginStart());
			marginLayoutParams.setMarginEnd(((ViewGroup.MarginLayoutParams) pendingViewHolder.itemView.getLayoutParams()).getMarginEnd());
			marginLayoutParams.bottomMargin = (int) pendingViewHolder.itemView.getResources().getDimension(R.dimen.dimension_80);
			pendingViewHolder.itemView.setLayoutParams(marginLayoutParams);
		}
		pendingViewHolder.titleView.setText(items.get(position).getTitle());
		Picasso.get()
				.load(items.get(position).getImage())
				.error(R.drawable.placeholder)
				.placeholder(R.drawable.placeholder)
				.into(pendingViewHolder.itemImage,null);
		String brochureUrl = items.get(position).getBrochure();
		// The icon is hidden when the brochure is null, empty or the literal text "null". Calling
		// equals on the string literals means a null brochure never throws here.
		if ("".equals(brochureUrl) || "null".equals(brochureUrl) || brochureUrl == null) {
			pendingViewHolder.downloadIcon.setVisibility(View.GONE);
		}else {
			pendingViewHolder.downloadIcon.setVisibility(View.VISIBLE);
		}
	}


	public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView  itemImage;
		ImageView downloadIcon;
		TextView titleView;

		public ItemViewHolder(View view) {
			super(view);
			itemImage = view.findViewById(R.id.catalogueItemImage);
			downloadIcon = view.findViewById(R.id.downloadIcon);
			titleView = view.findViewById(R.id.itemHeadingTextView);
			// Only the download icon is clickable; taps elsewhere on the row reach no listener
			// from this adapter.
			downloadIcon.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending,
			// and that value is passed on unchanged.
			listener.onItemClick(getAdapterPosition());
		}
	}
}
