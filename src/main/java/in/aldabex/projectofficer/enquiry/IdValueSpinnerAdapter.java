/*
 * Feeds IdValueModel entries to a spinner, showing each entry's value in a brand_name row for both
 * the closed spinner and its dropdown. Both views inflate through the ThemedSpinnerAdapter
 * helper's dropdown inflater, so a theme given to setDropDownViewTheme applies to rows inflated
 * after that call. The closed view hides the row's separator, while dropdown rows leave it as the
 * layout sets it.
 */
package in.aldabex.projectofficer.enquiry;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.IdValueModel;

import java.util.ArrayList;

public final class IdValueSpinnerAdapter extends ArrayAdapter<IdValueModel> implements ThemedSpinnerAdapter {


    private final Context context;
    private final ThemedSpinnerAdapter.Helper themeHelper;
    /**
     * The same list handed to the superclass, so positions here match ArrayAdapter's count and
     * items.
     */
    private ArrayList<IdValueModel> values;

    public IdValueSpinnerAdapter(Context context, ArrayList<IdValueModel> values) {
        // The simple_list_item_1 layout given here is never inflated, because both getView and
        // getDropDownView are overridden.
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        this.values = values;
        themeHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(R.layout.brand_name, parent, false);
        }


        TextView worldpopulationTextView = convertView.findViewById(R.id.state_name);
        View view = convertView.findViewById(R.id.separator);
        // The separator is hidden on every call, including for reused views, so the closed spinner
        // shows the value alone.
        view.setVisibility(View.GONE);
        worldpopulationTextView.setText(values.get(position).getValue());


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = themeHelper.getDropDownViewInflater().inflate(R.layout.brand_name, parent, false);


        }
        // Lookup view for data population
        TextView worldpopulationTextView = convertView.findViewById(R.id.state_name);
        // Populate the data into the template view using the data object
        worldpopulationTextView.setText(values.get(position).getValue());
        // Return the completed view to render on screen
        return convertView;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        themeHelper.setDropDownViewTheme(theme);
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return themeHelper.getDropDownViewTheme();
    }
}
