/*
 * Reports single taps on RecyclerView rows as adapter positions through OnItemClickListener,
 * without taking the touch stream away from the list.
 */
package in.aldabex.projectofficer.common.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public RecyclerTouchListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        // Returning true here makes onTouchEvent report true only on the up event of a tap, so
        // scrolls and flings trigger no click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = null;
        float x = e.getX();
        float y = e.getY();
        // Topmost child under the touch point, if any
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View child = rv.getChildAt(i);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            if (x >= child.getLeft() + translationX &&
                    x <= child.getRight() + translationX &&
                    y >= child.getTop() + translationY &&
                    y <= child.getBottom() + translationY) {
                childView = child;
                break;
            }
        }
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) while the adapter has pending
            // updates.
            listener.onItemClick(rv.getChildAdapterPosition(childView));
        }
        // Never intercepting keeps scrolling and child clicks working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
