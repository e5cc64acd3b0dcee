package unnamed;

import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.ChallengeRowAdapterPlus;
import com.solvitra.pikura.obj.ChallengeRowItem;

/**
 * Shows the challenge description dialog for this row after recording it as selected on
 * ChallengeRowAdapterPlus.
 */
public class FeedChallengeDescriptionListener implements View.OnClickListener {
    final ChallengeRowAdapterPlus adapter;
    private final int position;
    private final ChallengeRowItem item;

    public FeedChallengeDescriptionListener(ChallengeRowAdapterPlus adapter, int position, ChallengeRowItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ChallengeRowAdapterPlus.setSelectedIndex(position);
        String description = this.item.getDescription();
        // A description longer than 115 characters is cut to 112 plus "...", so at most 115 are
        // shown, e.g. 200 become 115. The description must not be null.
        if (description.length() > 115) {
            description = description.substring(0, 112) + "...";
        }
        ChallengeRowAdapterPlus.getDialog(
                this.adapter).setMessage(String.format(ChallengeRowAdapterPlus.getActivity(this.adapter)
                .getResources().getString(R.string.challenge_description_message),
                description));
        ChallengeRowAdapterPlus.getDialog(
                this.adapter).show();
    }
}
