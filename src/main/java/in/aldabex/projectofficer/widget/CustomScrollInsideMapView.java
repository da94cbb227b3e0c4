/*
 * Lets a map be dragged inside a scrolling parent: each touch event first tells the attached
 * scroll view whether it may intercept, then the map handles the event as usual.
 */
package in.aldabex.projectofficer.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map inside a NestedScrollView: while the map is dragged, the scroll view is kept from taking
 * the touch.
 */
public class CustomScrollInsideMapView extends MapView {

    /**
     * Set by the owning screen. While it is null the map handles touches without affecting any
     * parent.
     */
    public NestedScrollView scrollView;

    public CustomScrollInsideMapView(Context context) {
        super(context);
    }

    public CustomScrollInsideMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (scrollView != null) {
            int action = event.getActionMasked();
            // Down and move events keep the scroll view and its parents from intercepting. Up or
            // cancel ends the gesture and clears the request, so normal scrolling comes back.
            scrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
