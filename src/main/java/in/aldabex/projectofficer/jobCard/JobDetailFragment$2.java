/*
 * Validates the add-part dialog and, once every check passes, hands the part to the fragment and
 * starts an upload. Checks run in a fixed order: part number, then the other-name field when the
 * part number contains OTHER, then quantity present and positive, then price present and valid.
 * The first failure marks its field with an error, focuses it, shows a toast and returns with the
 * dialog still open. On success the warranty switch becomes "1" or "0", the part is added, the
 * upload task starts only when a network is available, and the dialog closes either way.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import in.aldabex.projectofficer.common.utils.AppUtils;

final class JobDetailFragment$2 implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        String s = fragment.partNumberEditText.getText().toString().trim();
        String s1 = otherEditText.getText().toString().trim();
        String s2 = quantityEditText.getText().toString().trim();
        String s3 = priceEditText.getText().toString().trim();
        // A blank or whitespace-only part number goes to the else branch, because the text is
        // trimmed before it is compared with the empty literal.
        if(!"".equalsIgnoreCase(s) && s != null)
        {
            // The other-name field is required only when the part number contains OTHER in
            // capitals. The check is case-sensitive, so "other" does not trigger it.
            if(s.contains("OTHER") && s1.length() <= 0)
            {
                otherEditText.setError(fragment.context.getString(in.aldabex.projectofficer.R.string.missing_data));
                otherEditText.requestFocus();
                Toast.makeText(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.missing_data), 0).show();
                return;
            }
            if(s2.length() <= 0)
            {
                quantityEditText.setError(fragment.context.getString(in.aldabex.projectofficer.R.string.missing_data));
                quantityEditText.requestFocus();
                Toast.makeText(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.missing_data), 0).show();
                return;
            }
            // Quantity must parse as an int above zero, so "0" gets the minimum-quantity message
            // while "3" passes.
            if(Integer.parseInt(s2) <= 0)
            {
                quantityEditText.setError(fragment.context.getString(in.aldabex.projectofficer.R.string.mininum_quantity_required));
                quantityEditText.requestFocus();
                Toast.makeText(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.mininum_quantity_required), 0).show();
                return;
            }
            if(s3.length() <= 0)
            {
                priceEditText.setError(fragment.context.getString(in.aldabex.projectofficer.R.string.missing_data));
                priceEditText.requestFocus();
                Toast.makeText(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.missing_data), 0).show();
                return;
            }
            // A price below 1.0 is rejected, so 0.5 fails and 1 passes. A price that does not parse is rejected too.
            if(isInvalidPrice(s3))
            {
                priceEditText.setError(fragment.context.getString(in.aldabex.projectofficer.R.string.invalid_price));
                priceEditText.requestFocus();
                Toast.makeText(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.invalid_price), 0).show();
                return;
            }
            // The warranty flag is passed as a string: "1" when the switch is on, "0" otherwise.
            String s4 = "0";
            if(warrantySwitch.isChecked())
                s4 = "1";
            // addPart runs before the network check, so it is called whether or not the upload
            // task is started.
            fragment.addPart(s, s1, s2, s3, s4);
            Context context = fragment.context;
            // Without a network the user only sees the internet-check toast, and the dialog below
            // is still dismissed.
            if(AppUtils.isNetworkAvailable())
                (fragment.new AddPartTask(fragment.serviceId)).execute(new Void[0]);
            else
                AppUtils.showToast(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.internet_check));
            fragment.dialog.dismiss();
            return;
        } else
        {
            // A missing part number is reported three ways: an error on the field, a toast, and a
            // short snackbar (-1 is LENGTH_SHORT) on the drawer layout.
            fragment.partNumberEditText.requestFocus();
            fragment.partNumberEditText.setError(fragment.context.getString(in.aldabex.projectofficer.R.string.part_number_required));
            Toast.makeText(fragment.context, fragment.context.getString(in.aldabex.projectofficer.R.string.part_number_required), 0).show();
            Snackbar.make(fragment.drawerLayout, fragment.context.getResources().getString(in.aldabex.projectofficer.R.string.part_number_required), -1).show();
            return;
        }
    }

    /**
     * Double.parseDouble also accepts forms such as "1e2" (100.0), so these pass. A
     * NumberFormatException is mapped to invalid rather than escaping the click handler.
     */
    private static boolean isInvalidPrice(String price)
    {
        try
        {
            return Double.parseDouble(price) < 1.0D;
        }
        catch(NumberFormatException numberformatexception)
        {
            return true;
        }
    }

    final JobDetailFragment fragment;
    final EditText otherEditText;
    final EditText priceEditText;
    final EditText quantityEditText;
    final Switch warrantySwitch;

    /**
     * Arguments arrive as other, quantity, price, then warranty switch, which differs from the
     * order of the field declarations.
     */
    JobDetailFragment$2(JobDetailFragment jobdetailfragment, EditText edittext, EditText edittext1, EditText edittext2, Switch switch1)
    {
        fragment = jobdetailfragment;
        otherEditText = edittext;
        quantityEditText = edittext1;
        priceEditText = edittext2;
        warrantySwitch = switch1;
    }
}
