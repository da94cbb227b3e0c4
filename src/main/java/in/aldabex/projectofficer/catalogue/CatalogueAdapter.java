/*
 * Feeds a RecyclerView from a list of CatalogueModel entries. Each entry gets one
 * catalogue_list_item row showing the category title and its image, which Picasso loads.
 * onCreateViewHolder inflates a row and wraps it in CatalogueViewHolder, which looks up the image
 * and title views once. onBindViewHolder then fills those cached views for a position, so rows the
 * RecyclerView recycles are simply rebound.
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

final class CatalogueAdapter extends RecyclerView.Adapter {
	List<CatalogueModel> items= Collections.emptyList();
	Context context;

	/**
	 * Keeps the caller's list itself rather than a copy, so getItemCount and binding read whatever
	 * that list holds when the RecyclerView asks.
	 */
	public CatalogueAdapter(List<CatalogueModel> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override public int getItemCount() {
		return items.size();
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.catalogue_list_item, parent, false);
		CatalogueViewHolder holder = new CatalogueViewHolder(view);
		return holder;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CatalogueViewHolder pendingViewHolder = (CatalogueViewHolder) holder;
		pendingViewHolder.titleView.setText(items.get(position).getCategory_title());
		Picasso.get()
				.load(items.get(position).getCategory_image())
				.placeholder(R.drawable.placeholder)
				.error(R.drawable.placeholder)
				.into(pendingViewHolder.itemImage,null);
	}


	public final class CatalogueViewHolder extends RecyclerView.ViewHolder {
		ImageView  itemImage;
		TextView titleView;

		public CatalogueViewHolder(View view) {
			super(view);
			itemImage = view.findViewById(R.id.catalogueItemImage);
			titleView = view.findViewById(R.id.catalogueItemButton);
		}

	}
}
