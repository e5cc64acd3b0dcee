/*
 * Counts down to a deadline in one TextView of the animated challenge feed. Each tick rewrites the
 * text with DateUtil.beautifyDate of the milliseconds left, and the end replaces it with the
 * past_due string.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;
import com.solvitra.pikura.util.DateUtil;

public class FeedCountdownTimer extends CountDownTimer {
    final AnimatedChallengeRowAdapter adapter;
    private final TextView view;

    public FeedCountdownTimer(AnimatedChallengeRowAdapter adapter, long startTime, long interval, TextView view) {
        // startTime is the whole countdown and interval the tick spacing, both in milliseconds.
        super(startTime, interval);
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setText(DateUtil
                .beautifyDate(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        view.setText(R.string.past_due);
    }
}
