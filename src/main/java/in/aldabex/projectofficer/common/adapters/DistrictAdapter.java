/*
 * Feeds a list of DistrictModel objects to a Spinner and shows each entry's getName() in the
 * state_name TextView of R.layout.brand_name. Both the closed view and the dropdown rows are
 * inflated through the theme helper, so a theme passed to setDropDownViewTheme shapes both.
 */
package in.aldabex.projectofficer.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.DistrictModel;

import java.util.ArrayList;

public final class DistrictAdapter extends ArrayAdapter<DistrictModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private final ThemedSpinnerAdapter.Helper themeHelper;
    /**
     * This is the same list object handed to super, so positions here match the ArrayAdapter's. A
     * caller that changes the list must call notifyDataSetChanged.
     */
    private ArrayList<DistrictModel> items;

    public DistrictAdapter(Context context, ArrayList<DistrictModel> values) {
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        items = values;
        this.themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        // A recycled row is reused as it is and only its text is rewritten; the separator is left
        // untouched here.
        if (view == null)
            view = themeHelper.getDropDownViewInflater().inflate(R.layout.brand_name, viewgroup, false);

        TextView textView = view.findViewById(R.id.state_name);
        // i comes from the Spinner and indexes items directly, so an index outside the list throws
        // IndexOutOfBoundsException.
        DistrictModel districtModel = items.get(i);
        String name = districtModel.getName();

        textView.setText(name);

        return view;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return themeHelper.getDropDownViewTheme();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = themeHelper.getDropDownViewInflater().inflate(R.layout.brand_name, viewgroup, false);

        TextView textView = view.findViewById(R.id.state_name);
        View separator = view.findViewById(R.id.separator);
        // The selected-item view drops the row separator and gets 5 px of bottom padding, with the
        // other sides set to 0, so it looks different from the dropdown rows.
        separator.setVisibility(View.GONE);
        DistrictModel districtModel = items.get(i);
        String name = districtModel.getName();

        textView.setText(name);
        textView.setPadding(0, 0, 0, 5);
        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
