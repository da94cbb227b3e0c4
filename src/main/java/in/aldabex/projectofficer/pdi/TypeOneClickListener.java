/*
 * Click handler for status option 1: it writes 1 into PdiFragment's pdiStatus, saves it under the
 * typevalue preference, shows the text_ok string in the status field and closes the dialog.
 */
package in.aldabex.projectofficer.pdi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

final class TypeOneClickListener implements View.OnClickListener
{
    final PdiFragment fragment;

    final EditText type;

    final Context context;

    final Dialog dialog;

    TypeOneClickListener(PdiFragment paramPdiFragment, EditText paramEditText, Context paramContext, Dialog paramDialog)
    {
        this.fragment = paramPdiFragment;
        this.type = paramEditText;
        this.context = paramContext;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        // Field and preference are set together so both hold 1; setError(null) then removes any
        // error shown on the field.
        this.fragment.pdiStatus = 1;
        AppUtils.putPrefInt("typevalue", this.fragment.pdiStatus);
        this.type.setText(this.context.getString(R.string.text_ok));
        this.type.setError(null);
        this.dialog.dismiss();
    }
}
