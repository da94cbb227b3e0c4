/*
 * Supplies spinner views for a list of IdNameModel, each row showing the item's getName() in the
 * brand_name layout. getView renders the closed spinner and getDropDownView the open list. Both
 * inflate through ThemedSpinnerAdapter.Helper, so the theme passed to setDropDownViewTheme applies
 * to either. The same list is handed to the ArrayAdapter base and kept in the items field, and
 * both views index into it by position.
 */
package in.aldabex.projectofficer.enquiry;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.IdNameModel;

import java.util.ArrayList;

public final class IdNameAdapter extends ArrayAdapter<IdNameModel> implements ThemedSpinnerAdapter {

    private final Context context;
    private ArrayList<IdNameModel> items;
    /**
     * Stores the drop-down theme; the two theme methods do nothing but delegate to it.
     */
    private final ThemedSpinnerAdapter.Helper themeHelper;

    public IdNameAdapter(Context context, ArrayList<IdNameModel> items) {

        // The overridden view methods inflate brand_name directly, so they do not use the
        // simple_list_item_1 resource given here.
        super(context, android.R.layout.simple_list_item_1, items);

        this.context = context;
        this.items = items;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);

    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Only a missing convertView is inflated; a reused one still carries an older label, which
        // the next step replaces.
        if (view == null) {
            LayoutInflater inflater = themeHelper.getDropDownViewInflater();
            view = inflater.inflate(R.layout.brand_name, parent, false);
        }

        ((TextView) view.findViewById(R.id.state_name)).setText(items.get(position).getName());

        return view;

    }

    @Override
    public final Resources.Theme getDropDownViewTheme() {
        return themeHelper.getDropDownViewTheme();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = themeHelper.getDropDownViewInflater();
            view = inflater.inflate(R.layout.brand_name, parent, false);
        }

        TextView text = view.findViewById(R.id.state_name);
        // In the closed spinner the separator is hidden and the text gets 5 pixels of bottom
        // padding; the drop-down rows apply neither.
        view.findViewById(R.id.separator).setVisibility(View.GONE);
        text.setText(items.get(position).getName());
        text.setPadding(0, 0, 0, 5);

        return view;

    }

    @Override
    public final void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }

}
