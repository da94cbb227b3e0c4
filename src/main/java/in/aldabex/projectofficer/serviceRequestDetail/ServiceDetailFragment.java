package in.aldabex.projectofficer.serviceRequestDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.b.h;
import com.google.android.gms.common.internal.o;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.widget.CustomScrollInsideMapView;

/**
 * Service page of the service request detail pager. It shows the service fields passed in its
 * arguments and places a map marker at the given location. It passes itself to the map request in
 * the view setup and receives the result in the last method.
 */
public final class ServiceDetailFragment extends Fragment implements com.google.android.gms.maps.f {
    DrawerLayout drawerLayout;
    NestedScrollView scrollView;

    private TextView serviceTypeHeading, serviceTypeTextView;
    private String serviceTypeStr = "";
    private TextView couponCodeHeading, couponCodeTextView;
    private String couponCodeStr = "";
    private TextView commentHeading, commentTextView;
    private String unusedText = "", customerComment = "", latitude = "", longitude = "", address = "";
    private TextView dealerNameHeading, dealerNameTextView, dealerMobileHeading, dealerMobileTextView, dealerCodeHeading, dealerCodeTextView;
    private TextView addressTextView, locationHeading;
    private String sdName = "", sdMobile = "", sdVendorCode = "";
    private String serviceType = "";
    private Context context;

    private View rootView;
    private CustomScrollInsideMapView mapView;
    private com.google.android.gms.maps.c_2 googleMap;

    public ServiceDetailFragment() {    }

    //Used for passing data between fragments
    public static ServiceDetailFragment newInstance(Bundle data) {
        ServiceDetailFragment fragment = new ServiceDetailFragment();
        fragment.e(data);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        // The view is not attached to the container here. The returned view is added to the
        // container by the caller.
        rootView = inflater.inflate(R.layout.fragment_service_details, container, false);

        // get data from bundle
        Bundle bundle = this.q_2;
        if (bundle != null) {
            // Every read falls back to "". Bundle also returns that default for a key stored with
            // a null value, so these fields are never null after this block.
            serviceType = bundle.getString("type", "");
            serviceTypeStr = bundle.getString("type_str", "");
            couponCodeStr = bundle.getString("coupon_code", "");
            customerComment = bundle.getString("customer_comment", "");
            latitude = bundle.getString("lat", "");
            // Longitude is stored under "lang", the key ServiceDetailPagerAdapter writes.
            longitude = bundle.getString("lang", "");
            address = bundle.getString("address", "");
            sdName = bundle.getString("sd_name", "");
            sdMobile = bundle.getString("sd_mobile", "");
            sdVendorCode = bundle.getString("sd_vendor_code", "");

        }
        return rootView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        //Store context for further use
        this.context = context;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {

        drawerLayout = (DrawerLayout) i().findViewById(R.id.drawerLayout);

        serviceTypeHeading = (TextView) view.findViewById(R.id.headingServiceType);
        serviceTypeTextView = (TextView) view.findViewById(R.id.serviceTypeTextView);

        couponCodeHeading = (TextView) view.findViewById(R.id.headingServiceCouponCode);
        couponCodeTextView = (TextView) view.findViewById(R.id.serviceCouponCodeTextView);

        commentHeading = (TextView) view.findViewById(R.id.headingServiceCustomerComments);
        commentTextView = (TextView) view.findViewById(R.id.serviceCustomerCommentTextView);

        dealerNameHeading = (TextView) view.findViewById(R.id.headingServiceDealerName);
        dealerNameTextView = (TextView) view.findViewById(R.id.serviceDealerNameTextView);

        dealerMobileHeading = (TextView) view.findViewById(R.id.headingServiceDealerMobile);
        dealerMobileTextView = (TextView) view.findViewById(R.id.serviceDealerMobileTextView);

        dealerCodeHeading = (TextView) view.findViewById(R.id.headingServiceDealerCode);
        dealerCodeTextView = (TextView) view.findViewById(R.id.serviceDealerCodeTextView);

        addressTextView = (TextView) rootView.findViewById(R.id.addressTextView);
        locationHeading = (TextView) rootView.findViewById(R.id.headingServiceLocation);

        mapView = (CustomScrollInsideMapView) rootView.findViewById(R.id.map);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nestedScrollView);
        mapView.scrollView = scrollView;

        // create the map view with a relaxed thread policy
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            mapView.a.a(savedInstanceState);
            // the map could not be created: show the Play Services error message and, if available, a button to resolve it
            if (mapView.a.a == null) {
                com.google.android.gms.common.c_2 availability = com.google.android.gms.common.c_2.a();
                Context mapContext = mapView.getContext();
                int statusCode = availability.a(mapContext);
                String errorMessage = com.google.android.gms.common.internal.e.c(mapContext, statusCode);
                String buttonText = com.google.android.gms.common.internal.e.e(mapContext, statusCode);
                LinearLayout errorLayout = new LinearLayout(mapView.getContext());
                errorLayout.setOrientation(LinearLayout.VERTICAL);
                errorLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // The error message goes inside the map view, so it takes the map's place on
                // screen.
                mapView.addView(errorLayout);
                TextView messageView = new TextView(mapView.getContext());
                messageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                messageView.setText(errorMessage);
                errorLayout.addView(messageView);
                Intent resolutionIntent = availability.a(mapContext, statusCode, null);
                if (resolutionIntent != null) {
                    Button resolveButton = new Button(mapContext);
                    resolveButton.setId(android.R.id.button1);
                    resolveButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    resolveButton.setText(buttonText);
                    errorLayout.addView(resolveButton);
                    resolveButton.setOnClickListener(new h(mapContext, resolutionIntent));
                }
            }
        } finally {
            // Restored at once, so everything after this block on the thread runs under the normal
            // policy again.
            StrictMode.setThreadPolicy(threadPolicy);
        }
        mapView.a.a();

        // request the map; the callback is queued until the map delegate exists
        com.google.android.gms.maps.d_2 baseMapView = mapView;
        o.b("getMapAsync() must be called on the main thread");
        com.google.android.gms.maps.d_2.b_2 mapDelegate = baseMapView.a;
        if (mapDelegate.a != null) {
            mapDelegate.a.a(this);
        } else {
            mapDelegate.d.add(this);
        }

        // Each heading and value pair is made visible only for a non-empty string. With "" both
        // keep the visibility the layout gives them.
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

        // Posting delays the scroll to a later turn of the UI thread, after this method and the
        // visibility changes above have finished.
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollView.a(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Stores the map and, when a latitude is present, adds a marker and centres the camera on it.
     * The address row is filled whether or not a map or location is available.
     */
    @Override public void a(com.google.android.gms.maps.c_2 googleMap){
        this.googleMap = googleMap;
        // Only the latitude is checked. With lat "28.6" and lang "", Double.valueOf("") throws
        // NumberFormatException. The catch below turns that into the toast, and the map stays
        // visible.
        if(this.googleMap != null && !"".equalsIgnoreCase(latitude) && latitude != null) {
            this.mapView.setVisibility(View.VISIBLE);
            try {
                try {
                    this.googleMap.a.a();
                } catch (RemoteException remoteException) {
                    // The checked RemoteException is rethrown wrapped so it also reaches the outer
                    // catch and shows the toast.
                    throw new com.google.android.gms.maps.model.d_2(remoteException);
                }
                LatLng ds = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(ds);
                this.googleMap.a(markerOptions);
                // center the camera on the marker
                com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b_2.a(ds);
                try {
                    this.googleMap.a.a(cameraUpdate.a);
                } catch (RemoteException remoteException) {
                    throw new com.google.android.gms.maps.model.d_2(remoteException);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Uses the context kept from a(Context), so the fragment has to be attached when
                // this runs.
                Toast.makeText(context, context.getResources().getString(R.string.unable_to_load_map), Toast.LENGTH_SHORT).show();
            }
        }

        // A whitespace-only address, or the literal text "null" in any case (e.g. "NULL"), counts
        // as no address. The location heading then keeps its layout visibility.
        if(!"".equalsIgnoreCase(address.trim()) && !"null".equalsIgnoreCase(address) && address != null) {
            locationHeading.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText("" + address);
        }
    }
}
