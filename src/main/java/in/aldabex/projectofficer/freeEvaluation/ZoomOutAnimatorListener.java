/*
 * Finishes a zoom-out using the fragment's shared fields. Whether the shrink animation ends or is
 * cancelled, it shows the tapped thumbnail again, hides the expanded image and clears
 * currentAnimator, so a later zoom sees no animation running.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomOutAnimatorListener extends AnimatorListenerAdapter {

    final FreeEvaluationDetailFragment fragment;

    ZoomOutAnimatorListener(FreeEvaluationDetailFragment freeEvaluationDetailFragment) {
        this.fragment = freeEvaluationDetailFragment;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        fragment.thumbnailView.setAlpha(1f);
        fragment.expandedImage.setVisibility(View.GONE);
        fragment.currentAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        fragment.thumbnailView.setAlpha(1f);
        fragment.expandedImage.setVisibility(View.GONE);
        fragment.currentAnimator = null;
    }
}
