/*
 * Click handler that clears the PDI status choice: it sets PdiFragment's pdiStatus to 0, saves
 * that 0 under the typevalue preference, empties the status field, removes its error and closes
 * the dialog.
 */
package in.aldabex.projectofficer.pdi;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import in.aldabex.projectofficer.common.utils.AppUtils;

final class ClearTypeClickListener implements View.OnClickListener
{
    final PdiFragment fragment;

    final EditText type;

    final Dialog dialog;

    ClearTypeClickListener(PdiFragment paramPdiFragment, EditText paramEditText, Dialog paramDialog)
    {
        this.fragment = paramPdiFragment;
        this.type = paramEditText;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        this.fragment.pdiStatus = 0;
        AppUtils.putPrefInt("typevalue", this.fragment.pdiStatus);
        // The listeners for options 1 to 6 write a label here; this one leaves the field empty.
        this.type.setText("");
        this.type.setError(null);
        this.dialog.dismiss();
    }
}
