/*
 * Handles the delete action for one parts row. With a network it starts the fragment's delete task
 * for the service and the id of the item at the position captured when the listener was built.
 * Otherwise it shows the internet-check toast.
 */
package in.aldabex.projectofficer.jobCard;

import android.view.View;

import in.aldabex.projectofficer.common.utils.AppUtils;

final class JobDetailFragment$PartsAdapter$1 implements View.OnClickListener
{

    JobDetailFragment$PartsAdapter$1(JobDetailFragment.PartsAdapter partsadapter, int i)
    {
        adapter = partsadapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        if(AppUtils.isNetworkAvailable())
            (adapter.fragment.new DeletePartTask(adapter.fragment.serviceId, adapter.items.get(position).getId())).execute(new Void[0]);
        else
            AppUtils.showToast(adapter.context, adapter.context.getString(in.aldabex.projectofficer.R.string.internet_check));
    }

    final in.aldabex.projectofficer.jobCard.JobDetailFragment.PartsAdapter adapter;
    final int position;
}
