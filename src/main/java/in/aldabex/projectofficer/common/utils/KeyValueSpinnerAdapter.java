/*
 * Adapts a list of KeyValueModel entries to a spinner whose drop-down rows show each entry's value
 * text. The rows are inflated from spinner_item through a ThemedSpinnerAdapter.Helper, so they
 * follow whatever drop-down theme the spinner sets. The closed spinner still uses ArrayAdapter's
 * default simple_list_item_1 row.
 */
package in.aldabex.projectofficer.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.KeyValueModel;

import java.util.ArrayList;

public final class KeyValueSpinnerAdapter extends ArrayAdapter<KeyValueModel> implements ThemedSpinnerAdapter {
    private final Context context;
    private ArrayList<KeyValueModel> items;
    private final ThemedSpinnerAdapter.Helper themeHelper;

    public KeyValueSpinnerAdapter(Context context, ArrayList<KeyValueModel> values) {
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        // This is the same list object handed to super, so positions used in getDropDownView line
        // up with the adapter's own count and items.
        this.items = values;
        this.themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused as is, and only its text is replaced below. A new row is
        // inflated only when there is none to reuse.
        if (view == null) {
            // inflate the layout with the inflater of the drop-down theme
            LayoutInflater inflater = themeHelper.getDropDownViewInflater();
            // The parent is passed with attachToRoot false so the row gets the parent's layout
            // params while the spinner stays in charge of adding it.
            view = inflater.inflate(R.layout.spinner_item, parent, false);
        }

        final TextView item_name = view.findViewById(R.id.item_name);
        // Only getValue is displayed; the key stays in the model for whoever reads the selected
        // item.
        item_name.setText(items.get(position).getValue());


        return view;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        // Theme get and set both go through the helper, so getDropDownViewInflater above picks up
        // any theme the spinner applies.
        return themeHelper.getDropDownViewTheme();
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }
}
