/*
 * Counterpart of the challenge-row description handler for AnimatedChallengeRowAdapter. The click
 * writes this row's position into the adapter's static selected index and formats the
 * challenge_description_message string with the possibly shortened description. It then shows the
 * adapter's shared dialog, which is reused for every row.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;
import com.solvitra.pikura.obj.ChallengeRowItem;

/**
 * Shows the challenge description dialog for this row after recording it as selected on
 * AnimatedChallengeRowAdapter.
 */
public class FeedChallengeDescriptionListener implements View.OnClickListener {
    final AnimatedChallengeRowAdapter adapter;
    private final int position;
    private final ChallengeRowItem item;

    public FeedChallengeDescriptionListener(AnimatedChallengeRowAdapter adapter, int position, ChallengeRowItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AnimatedChallengeRowAdapter.setSelectedIndex(position);
        String description = this.item.getDescription();
        // Longer texts become 112 characters plus "...", exactly 115; e.g. 150 characters are cut
        // to the first 112.
        if (description.length() > 115) {
            description = description.substring(0, 112) + "...";
        }
        AnimatedChallengeRowAdapter.getDialog(
                this.adapter).setMessage(String.format(AnimatedChallengeRowAdapter.getActivity(this.adapter)
                .getResources().getString(R.string.challenge_description_message),
                description));
        AnimatedChallengeRowAdapter.getDialog(
                this.adapter).show();
    }
}
