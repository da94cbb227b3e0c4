/*
 * Hosts a three-page job screen. newInstance packs a service id and coordinates into arguments,
 * and onCreateView reads them back and hands them to JobDetailsPagerAdapter. A TabLayout mirrors
 * the pages but refuses taps, so paging goes through the static nextPage and previousPage, which
 * act on whichever pager was inflated last. The four static TextViews are published in
 * onCreateView for other classes to reach, and onDestroyView clears them only while they are still
 * this fragment's own.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.widget.NonSwipeableViewPager;

public class JobDetailsFragment extends Fragment {
    /**
     * Static so nextPage and previousPage can reach it without an instance; it is replaced each
     * time any JobDetailsFragment creates its view.
     */
    private static NonSwipeableViewPager detailViewPager;
    private View rootView;
    private TabLayout tabLayout;

    /**
     * Defaults that stand when no arguments were supplied.
     */
    private String serviceId = "0";
    private double latitude = 0.0;
    private double longitude = 0.0;

    public static TextView timeText;
    public static TextView timeIconText;
    public static TextView jobDateText;
    public static TextView jobDateIconText;

    public static JobDetailsFragment newInstance(String id, double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putString("serviceId", id);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        JobDetailsFragment frag = new JobDetailsFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * ViewPager clamps the target index into range, so on the last page (index 2) this call stays
     * put, and previousPage on page 0 stays on 0.
     */
    public static void nextPage() {
        detailViewPager.setCurrentItem(detailViewPager.getCurrentItem() + 1);
    }

    public static void previousPage() {
        detailViewPager.setCurrentItem(detailViewPager.getCurrentItem() - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_card_detail, container, false);

        tabLayout = rootView.findViewById(R.id.jobDetailsTabLayout);
        detailViewPager = rootView.findViewById(R.id.jobDetailViewPager);
        Bundle args = getArguments();

        // getString falls back to "0" and getDouble to 0 when a key is missing, so a bundle
        // without these keys gives the same values as the else branch.
        if (args != null) {
            serviceId = args.getString("serviceId", "0");
            latitude = args.getDouble("latitude", 0);
            longitude = args.getDouble("longitude", 0);
        } else {
            latitude = 0;
            longitude = 0;
        }

        jobDateText = rootView.findViewById(R.id.jobDateTextView);
        jobDateIconText = rootView.findViewById(R.id.jobDateIconTextView);
        timeText = rootView.findViewById(R.id.timeTextView);
        timeIconText = rootView.findViewById(R.id.timeIconTextView);

        // Must run before setupWithViewPager, which builds one tab per adapter page using the
        // titles from getPageTitle.
        detailViewPager.setAdapter(new JobDetailsPagerAdapter(getChildFragmentManager(), serviceId, latitude, longitude));
        tabLayout.setupWithViewPager(detailViewPager);
        // Tabs consume touches so pages can't be switched by tapping them
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        // The strip is TabLayout's first child; the loop runs after setupWithViewPager so that all
        // three tab views already exist when the listeners are attached.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // rootView is still held here, so findViewById can return this fragment's own views for
        // the identity checks below; if another JobDetailsFragment inflated later, the statics
        // point at its views, the comparisons fail, and its fields are left in place.
        super.onDestroyView();
        // Clear only the views that still belong to this fragment's hierarchy
        if (jobDateText == rootView.findViewById(R.id.jobDateTextView)) jobDateText = null;
        if (jobDateIconText == rootView.findViewById(R.id.jobDateIconTextView)) jobDateIconText = null;
        if (timeText == rootView.findViewById(R.id.timeTextView)) timeText = null;
        if (timeIconText == rootView.findViewById(R.id.timeIconTextView)) timeIconText = null;
    }
}
