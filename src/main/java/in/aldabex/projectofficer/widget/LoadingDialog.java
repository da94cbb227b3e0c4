/*
 * A modal spinner for request screens: it has no title, a transparent window background and no
 * cancel on back or outside tap. Callers show it before work starts and dismiss it when the work
 * ends.
 */
package in.aldabex.projectofficer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The progress shown while a request runs: an undecorated dialog holding a spinner that the user
 * cannot cancel.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        if (getWindow() != null) {
            // Clears the default window background, so only the spinner is visible over the
            // screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
