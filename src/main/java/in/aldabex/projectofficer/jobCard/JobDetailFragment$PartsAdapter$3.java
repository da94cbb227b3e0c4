/*
 * Opens the part editor for the captured row, the same action as the listener in the preceding
 * file. The part number is read from the adapter's items and the remaining fields from the
 * fragment's jobPartItems, so an index out of step between the two lists would mix data from
 * different parts.
 */
package in.aldabex.projectofficer.jobCard;

import android.view.View;

import in.aldabex.projectofficer.pdi.JobPartItemModel;

final class JobDetailFragment$PartsAdapter$3 implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // "1".equals tolerates a null is_editable and yields false, so only the exact string "1"
        // unlocks editing.
        Boolean editable = Boolean.valueOf("1".equals(((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getIs_editable()));
        adapter.fragment.editPart(adapter.items.get(position).getPart_number(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getPart_name(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getQty(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getPrice(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getIn_warranty(), editable);
    }

    final in.aldabex.projectofficer.jobCard.JobDetailFragment.PartsAdapter adapter;
    final int position;

    JobDetailFragment$PartsAdapter$3(in.aldabex.projectofficer.jobCard.JobDetailFragment.PartsAdapter partsadapter, int i)
    {
        adapter = partsadapter;
        position = i;
    }
}
