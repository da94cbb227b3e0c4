/*
 * Shows the service part of a request. onCreateView copies the string arguments into fields.
 * onViewCreated binds the views, reveals each heading and value pair whose string is non-empty,
 * and starts the embedded map. onMapReady later puts a marker at the given coordinates and reveals
 * the address. The MapView must receive the fragment's lifecycle calls, so onResume, onPause and
 * onDestroyView forward them. Those forwards rely on mapView having been assigned in
 * onViewCreated, which the framework runs before any of them.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.widget.CustomScrollInsideMapView;

public final class ServiceDetailFragment extends Fragment implements OnMapReadyCallback {
    DrawerLayout drawerLayout;
    NestedScrollView scrollView;

    private TextView serviceTypeHeading, serviceTypeTextView;
    private String serviceTypeStr = "";
    private TextView couponCodeHeading, couponCodeTextView;
    private String couponCodeStr = "";
    private TextView commentHeading, commentTextView;
    /**
     * Latitude and longitude stay strings until onMapReady parses them, and the address is shown
     * only from onMapReady.
     */
    private String unusedText = "", customerComment = "", latitude = "", longitude = "", address = "";
    private TextView dealerNameHeading, dealerNameTextView, dealerMobileHeading, dealerMobileTextView, dealerCodeHeading, dealerCodeTextView;
    private TextView addressTextView, locationHeading;
    private String sdName = "", sdMobile = "", sdVendorCode = "";
    private String serviceType = "";
    private Context context;

    private View rootView;
    private CustomScrollInsideMapView mapView;
    /**
     * Assigned only in onMapReady, so it stays null until the map is ready.
     */
    private GoogleMap googleMap;

    public ServiceDetailFragment() {    }

    //Used for passing data between fragments
    public static ServiceDetailFragment newInstance(Bundle data) {
        // The bundle becomes the fragment's arguments, which the framework keeps when it
        // re-creates the fragment; onCreateView reads them by the keys ServiceDetailPagerAdapter
        // writes for position 2.
        ServiceDetailFragment fragment = new ServiceDetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_service_details, container, false);

        // get data from bundle
        Bundle bundle = getArguments();
        // Without arguments every field keeps its "" initial value, so no row is revealed.
        // getString with a default also returns "" when a key is absent or mapped to null, so a
        // null coupon code from the model ends up as "".
        if (bundle != null) {
            serviceType = bundle.getString("type", "");
            serviceTypeStr = bundle.getString("type_str", "");
            couponCodeStr = bundle.getString("coupon_code", "");
            customerComment = bundle.getString("customer_comment", "");
            latitude = bundle.getString("lat", "");
            // The longitude is read from the "lang" key, the same key the pager adapter writes.
            longitude = bundle.getString("lang", "");
            address = bundle.getString("address", "");
            sdName = bundle.getString("sd_name", "");
            sdMobile = bundle.getString("sd_mobile", "");
            sdVendorCode = bundle.getString("sd_vendor_code", "");

        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Store context for further use
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView was assigned in onViewCreated, which runs before onResume.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map's destroy is forwarded while the view it lives in still exists; a later
        // onCreateView inflates a fresh MapView.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The drawer is looked up in the host activity's layout, not in this fragment's view.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        serviceTypeHeading = view.findViewById(R.id.headingServiceType);
        serviceTypeTextView = view.findViewById(R.id.serviceTypeTextView);

        couponCodeHeading = view.findViewById(R.id.headingServiceCouponCode);
        couponCodeTextView = view.findViewById(R.id.serviceCouponCodeTextView);

        commentHeading = view.findViewById(R.id.headingServiceCustomerComments);
        commentTextView = view.findViewById(R.id.serviceCustomerCommentTextView);

        dealerNameHeading = view.findViewById(R.id.headingServiceDealerName);
        dealerNameTextView = view.findViewById(R.id.serviceDealerNameTextView);

        dealerMobileHeading = view.findViewById(R.id.headingServiceDealerMobile);
        dealerMobileTextView = view.findViewById(R.id.serviceDealerMobileTextView);

        dealerCodeHeading = view.findViewById(R.id.headingServiceDealerCode);
        dealerCodeTextView = view.findViewById(R.id.serviceDealerCodeTextView);

        // These lookups go through rootView, which is the same view passed in as view, since
        // onCreateView returned it.
        addressTextView = rootView.findViewById(R.id.addressTextView);
        locationHeading = rootView.findViewById(R.id.headingServiceLocation);

        mapView = rootView.findViewById(R.id.map);
        scrollView = rootView.findViewById(R.id.nestedScrollView);
        // The map widget is given the enclosing scroll view before the map is created.
        mapView.scrollView = scrollView;

        // create the map view
        mapView.onCreate(savedInstanceState);
        // mapView.onCreate has to run before getMapAsync; onResume is called here and again by the
        // fragment's own onResume.
        mapView.onResume();

        // request the map; the callback is queued until the map is ready
        mapView.getMapAsync(this);

        // Each heading and value pair is made visible only when its string is non-empty; otherwise
        // both keep the visibility the layout gives them. For example, a coupon_code of "" leaves
        // the coupon rows as laid out, while a type_str of "Free service" shows the service type
        // rows.
        if (!"".equals(serviceTypeStr) && (serviceTypeStr != null)) {
            serviceTypeHeading.setVisibility(View.VISIBLE);
            serviceTypeTextView.setVisibility(View.VISIBLE);
            serviceTypeTextView.setText("" + serviceTypeStr);
        }
        if (!"".equals(couponCodeStr) && (couponCodeStr != null)) {
            couponCodeHeading.setVisibility(View.VISIBLE);
            couponCodeTextView.setVisibility(View.VISIBLE);
            couponCodeTextView.setText("" + couponCodeStr);
        }
        if (!"".equals(customerComment) && (customerComment != null)) {
            commentHeading.setVisibility(View.VISIBLE);
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText("" + customerComment);
        }

        if (!"".equals(sdName) && (sdName != null)) {
            dealerNameHeading.setVisibility(View.VISIBLE);
            dealerNameTextView.setVisibility(View.VISIBLE);
            dealerNameTextView.setText("" + sdName);
        }
        if (!"".equals(sdMobile) && (sdMobile != null)) {
            dealerMobileHeading.setVisibility(View.VISIBLE);
            dealerMobileTextView.setVisibility(View.VISIBLE);
            dealerMobileTextView.setText("" + sdMobile);
        }
        if (!"".equals(sdVendorCode) && (sdVendorCode != null)) {
            dealerCodeHeading.setVisibility(View.VISIBLE);
            dealerCodeTextView.setVisibility(View.VISIBLE);
            dealerCodeTextView.setText("" + sdVendorCode);
        }

        // Posted so the scroll runs after the layout pass that includes the newly visible rows,
        // leaving the page scrolled to its bottom.
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override public void onMapReady(GoogleMap googleMap){
        this.googleMap = googleMap;
        // The marker and camera are set only when a latitude was passed; the map view is made
        // visible before parsing, so it stays visible even if parsing fails.
        if(this.googleMap != null && !"".equalsIgnoreCase(latitude) && latitude != null) {
            this.mapView.setVisibility(View.VISIBLE);
            try {
                // Clears earlier markers so that only the current position is marked.
                this.googleMap.clear();
                // Example: lat "12.5" and lang "77.25" give a LatLng of (12.5, 77.25). An empty or
                // non-numeric value makes Double.valueOf throw NumberFormatException, and the
                // catch below turns that into a toast.
                LatLng ds = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(ds);
                this.googleMap.addMarker(markerOptions);
                // center the camera on the marker
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(ds);
                this.googleMap.moveCamera(cameraUpdate);
            } catch (Exception e) {
                e.printStackTrace();
                // Uses the context kept from onAttach(Context), so the fragment has to be attached when
                // this runs.
                Toast.makeText(context, context.getResources().getString(R.string.unable_to_load_map), Toast.LENGTH_SHORT).show();
            }
        }

        // The address row is shown only here, so it appears once the map is ready. A blank string,
        // or the literal text "null" in any letter case, leaves it hidden.
        if(!"".equalsIgnoreCase(address.trim()) && !"null".equalsIgnoreCase(address) && address != null) {
            locationHeading.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText("" + address);
        }
    }
}
