/*
 * Counts down an evaluation's remaining time on the fragment's timerText, ticking once a second
 * with an hh:mm:ss readout and switching to a red overdue label when time runs out. The fragment's
 * fetch task starts it and passes the remaining milliseconds.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.graphics.Color;
import android.os.CountDownTimer;

import in.aldabex.projectofficer.R;

final class OverdueCountdownTimer extends CountDownTimer {

    final FreeEvaluationDetailFragment fragment;

    OverdueCountdownTimer(FreeEvaluationDetailFragment freeEvaluationDetailFragment, long millisInFuture) {
        super(millisInFuture, (long) 1000);
        this.fragment = freeEvaluationDetailFragment;
    }

    @Override
    public final void onFinish() {
        fragment.timerText.setText(R.string.overdue);
        fragment.timerText.setTextColor(Color.RED);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Splits the remaining time into whole hours, minutes and seconds; for example, 5,415,000
        // ms shows as 01:30:15.
        long hours = millisUntilFinished / (1000 * 60 * 60);
        millisUntilFinished = millisUntilFinished % (1000 * 60 * 60);
        long minutes = millisUntilFinished / (1000 * 60);
        millisUntilFinished = millisUntilFinished % (1000 * 60);
        long seconds = millisUntilFinished / (1000);
        String hms = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        fragment.timerText.setText(hms);
    }
}
