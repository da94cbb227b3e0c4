/*
 * Feeds a two-level navigation menu to an ExpandableListView. groups is the top-level list, and
 * childrenMap gives each group its sub-items, looked up by the group object itself. The list view
 * sizes itself through getGroupCount and getChildrenCount, then builds rows through getGroupView
 * and getChildView, passing back recycled views that are inflated only when null. Group rows take
 * an icon from groupIcons by position and show an arrow only for the claims entry, while child
 * rows show only their text.
 */
package in.aldabex.projectofficer.homeScreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

import java.util.HashMap;
import java.util.List;

public final class NavigationExpandableAdapter extends BaseExpandableListAdapter {
    private List<NavMenuItem> groups;
    private Context context;
    private HashMap<NavMenuItem, List<NavMenuItem>> childrenMap;
    /**
     * The array is indexed directly by group position, so its order must match groups and it needs
     * one icon per group. With 15 entries, group position 15 or above would throw
     * ArrayIndexOutOfBoundsException in getGroupView.
     */
    Integer[] groupIcons = {R.drawable.homeicon, R.drawable.ic_dashboard, R.drawable.ic_service_request, R.drawable.ic_job_card, R.drawable.ic_job_card, R.drawable.ic_job_card,
            R.drawable.ic_enquiry, R.drawable.ic_catalogue, R.drawable.ic_training, R.drawable.ic_events, R.drawable.ic_invoices, R.drawable.ic_purchase_bill, R.drawable.ic_warranty_claim,
            R.drawable.ic_feedback, R.drawable.ic_logout};


    public NavigationExpandableAdapter(Context context, List<NavMenuItem> groups, HashMap<NavMenuItem, List<NavMenuItem>> childrenMap) {
        this.context = context;
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions rather than tied to items, which matches hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup parent) {
        NavMenuItem child = getChildItem(groupPosition, childPosition);
        final String text = child.menuName;

        // A fresh child row is inflated only when the list view offers no recycled one. A recycled
        // row is reused, and only its text is reset below.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.navigation_layout_child, null);
        }

        TextView navigationChildName = view.findViewById(R.id.navigationItemName);
        navigationChildName.setText(text);
        view.findViewById(R.id.navigationItemImageArrow);
        return view;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        // A group with no entry in childrenMap counts as zero children, so the list view never
        // asks for its children. getChildItem assumes the entry exists.
        if (childrenMap.get(groups.get(groupPosition)) == null) {
            return 0;
        }
        return childrenMap.get(groups.get(groupPosition)).size();
    }

    private NavMenuItem getChildItem(final int groupPosition, final int childPosititon) {
        return childrenMap.get(groups.get(groupPosition)).get(childPosititon);
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
        NavMenuItem group = getGroupItem(groupPosition);
        final String text = group.menuName;
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.navigation_layout_parent, null);
        }
        ImageView navItemIcon = view.findViewById(R.id.navigationItemImage);
        ImageView navItemIconArrow = view.findViewById(R.id.navigationItemImageArrow);
        navItemIcon.setImageResource(groupIcons[groupPosition]);
        // The group is matched by its displayed text against the menu_claims string resource, so
        // the arrow follows whichever group has that name, not a fixed position. The up arrow
        // shows while the group is expanded and the down arrow while it is collapsed.
        if (text.equals(context.getResources().getString(R.string.menu_claims))) {
            if (isExpanded) {
                navItemIconArrow.setVisibility(View.VISIBLE);
                navItemIconArrow.setImageResource(R.drawable.arrow_up);
            } else {
                navItemIconArrow.setVisibility(View.VISIBLE);
                navItemIconArrow.setImageResource(R.drawable.arrow_down);
                navItemIcon.setImageResource(groupIcons[groupPosition]);
            }
        } else {
            // Other groups hide the arrow with GONE, which also clears it on a recycled row that
            // showed it before.
            navItemIconArrow.setVisibility(View.GONE);
        }

        TextView navigationGroupName = view.findViewById(R.id.navigationItemName);
        navigationGroupName.setText(text);
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private NavMenuItem getGroupItem(final int groupPosition) {
        return groups.get(groupPosition);
    }




}
