/*
 * Opens the fragment's part editor for the row at the captured position. The part number comes
 * from the adapter's items, while name, quantity, price and warranty come from the fragment's
 * jobPartItems at the same index, so both lists must stay aligned.
 */
package in.aldabex.projectofficer.jobCard;

import android.view.View;

import in.aldabex.projectofficer.pdi.JobPartItemModel;

final class JobDetailFragment$PartsAdapter$2 implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // The row counts as editable only when is_editable is exactly "1". Any other value,
        // including null, gives false.
        Boolean editable = Boolean.valueOf("1".equals(((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getIs_editable()));
        adapter.fragment.editPart(adapter.items.get(position).getPart_number(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getPart_name(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getQty(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getPrice(), ((JobPartItemModel)adapter.fragment.jobPartItems.get(position)).getIn_warranty(), editable);
    }

    final in.aldabex.projectofficer.jobCard.JobDetailFragment.PartsAdapter adapter;
    final int position;

    JobDetailFragment$PartsAdapter$2(in.aldabex.projectofficer.jobCard.JobDetailFragment.PartsAdapter partsadapter, int i)
    {
        adapter = partsadapter;
        position = i;
    }
}
