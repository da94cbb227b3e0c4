/*
 * Lists DashBoardDetailListResultModel rows in a RecyclerView, one R.layout.dashboard_detail_item
 * card each, with no click handling. onCreateViewHolder builds a DetailViewHolder that caches four
 * views. onBindViewHolder fills them with the tractor name, the reformatted created_at time, the
 * address and an icon loaded by Picasso. The list given to the constructor replaces the empty
 * default and is read on every bind and every size query.
 */
package in.aldabex.projectofficer.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

import java.util.ArrayList;

public final class DashBoardDetailAdapter extends RecyclerView.Adapter {

	/**
	 * The constructor overwrites this empty list at once, so items is whatever the caller passes,
	 * including null.
	 */
	private ArrayList<DashBoardDetailListResultModel> items = new ArrayList<>();
	private Context context;

	public DashBoardDetailAdapter(Context context, ArrayList<DashBoardDetailListResultModel> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

		// The view is inflated without attaching it, because RecyclerView adds it to parent
		// itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_detail_item, parent, false);
		return new DetailViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Only DetailViewHolder is ever created, so this cast never meets another holder type.
		DetailViewHolder itemHolder = (DetailViewHolder) viewHolder;
		// setText runs on every bind, so a recycled holder never keeps an earlier row's heading. A
		// null name shows as empty text.
		itemHolder.headingView.setText(items.get(position).getTractor_name());
		// Only non-null timestamps are reformatted. Otherwise dateView is cleared, so a recycled
		// holder shows no earlier row's date.
		if (items.get(position).getCreated_at() != null) {
			// Parses with the 24-hour "HH" pattern. The output is the day, short month name, year
			// and a 12-hour time with an AM/PM marker.
			String date = AppUtils.reformatDate(items.get(position).getCreated_at(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
			itemHolder.dateView.setText(date);
		} else {
			itemHolder.dateView.setText("");
		}
		// Address and icon are also set on every bind, for the same recycling reason as the
		// heading.
		itemHolder.descriptionView.setText(items.get(position).getAddress());
		// Picasso shows the placeholder until the icon loads, and with a null callback it reports
		// nothing back.
		Picasso.get().load(items.get(position).getIcon()).placeholder(R.drawable.placeholder).into(itemHolder.imageView, null);
	}

	/**
	 * Unlike the holder in DashBoardAdapter, this one registers no click listener, so these rows
	 * only display data.
	 */
	final class DetailViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView headingView, descriptionView, dateView;

		public DetailViewHolder(View view) {
			super(view);
			imageView = view.findViewById(R.id.dashboardItemImage);
			headingView = view.findViewById(R.id.dashboardItemHeading);
			descriptionView = view.findViewById(R.id.dashboardItemDescription);
			// dashboardDateTextView has to exist in dashboard_detail_item. The other three ids are
			// the same ones the dashboard_item holder looks up.
			dateView = view.findViewById(R.id.dashboardDateTextView);
		}

	}
}
