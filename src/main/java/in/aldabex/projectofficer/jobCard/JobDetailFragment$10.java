/*
 * Dismisses the fragment's shared dialog on click, keeping a reference to the fragment to reach
 * that dialog.
 */
package in.aldabex.projectofficer.jobCard;

import android.view.View;

final class JobDetailFragment$10 implements View.OnClickListener
{

    JobDetailFragment$10(JobDetailFragment jobdetailfragment)
    {
        fragment = jobdetailfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.dialog.dismiss();
    }

    final JobDetailFragment fragment;
}
