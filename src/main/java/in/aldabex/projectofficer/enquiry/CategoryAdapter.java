/*
 * Supplies spinner views for a list of CategoryItemModel, each row showing the item's getName()
 * text in the brand_name layout. getView draws the closed spinner and getDropDownView the open
 * list. Both inflate through the theme helper, so a theme set with setDropDownViewTheme also
 * styles the closed row. The same list is passed to the ArrayAdapter base and kept in the items
 * field, and both view methods index into it by position.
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

import java.util.ArrayList;

public final class CategoryAdapter extends ArrayAdapter<CategoryItemModel> implements ThemedSpinnerAdapter {

    private final Context context;
    private ArrayList<CategoryItemModel> items;
    /**
     * Holds the drop-down theme; getDropDownViewTheme and setDropDownViewTheme only forward to it.
     */
    private final ThemedSpinnerAdapter.Helper themeHelper;

    public CategoryAdapter(Context context, ArrayList<CategoryItemModel> items) {

        // Both overridden view methods inflate R.layout.brand_name themselves, so they do not use
        // this simple_list_item_1 resource.
        super(context, android.R.layout.simple_list_item_1, items);

        this.context = context;
        this.items = items;

        themeHelper = new ThemedSpinnerAdapter.Helper(context);

    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A recycled convertView keeps its old text, so only a null one is inflated, and the label
        // is always reset below.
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
        // The closed row hides the separator and adds 5 pixels of bottom padding; the drop-down
        // rows keep the layout's separator.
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
