/*
 * Lets neighbouring pages show beside the current one. Clipping to padding is turned off, so pages
 * in the padding area stay visible. A page transformer then scales and fades each page by its
 * distance from the centre. The flags are read on every transform call, so setting them changes
 * how pages look on the next scroll or layout.
 */
package in.aldabex.projectofficer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose neighbouring pages peek in at the sides: with the animation on they are shown
 * smaller, with the fade on they are dimmed by the fade factor.
 */
public class SidePeekViewPager extends ViewPager {

    /**
     * Scale of a page one full position or more away; the current page keeps a scale of 1.
     */
    private static final float SIDE_SCALE = 0.85f;

    private boolean animationEnabled;
    private boolean fadeEnabled;
    /**
     * Alpha falls by this amount at one page away: 0 means no dimming and 1 makes that page
     * invisible.
     */
    private float fadeFactor = 0.5f;

    public SidePeekViewPager(Context context) {
        this(context, null);
    }

    public SidePeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Distance is clamped to 1. For example, position -0.4 gives scale 1 - 0.15 * 0.4
                // = 0.94 and, with the default factor, alpha 1 - 0.5 * 0.4 = 0.8; position 2.3
                // gives 0.85 and 0.5.
                float distance = Math.min(1f, Math.abs(position));
                float scale = animationEnabled ? 1f - (1f - SIDE_SCALE) * distance : 1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(fadeEnabled ? 1f - fadeFactor * distance : 1f);
            }
        });
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }
}
