/*
 * Keeps a label in step with a warranty toggle. Each time the checked state changes, the label
 * shows the in-warranty string when checked and the out-of-warranty string when unchecked. Both
 * strings are read through the fragment's context resources.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.res.Resources;
import android.widget.CompoundButton;
import android.widget.TextView;

final class JobDetailFragment$9 implements CompoundButton.OnCheckedChangeListener
{

    JobDetailFragment$9(JobDetailFragment jobdetailfragment, TextView textview)
    {
        fragment = jobdetailfragment;
        textView = textview;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        TextView view;
        Resources resources;
        int i;
        if(flag)
        {
            view = textView;
            resources = fragment.context.getResources();
            i = in.aldabex.projectofficer.R.string.in_warranty;
        } else
        {
            view = textView;
            resources = fragment.context.getResources();
            i = in.aldabex.projectofficer.R.string.out_warranty;
        }
        // The branches only pick the resource id, and this single setText applies whichever one
        // was chosen.
        view.setText(resources.getString(i));
    }

    final JobDetailFragment fragment;
    final TextView textView;
}
