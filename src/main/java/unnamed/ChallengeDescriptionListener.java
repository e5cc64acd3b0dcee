/*
 * Click handler for a challenge row: it records the row position as ChallengeRowAdapter's static
 * selected index, then fills the adapter's shared dialog with the challenge description and shows
 * it.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.ChallengeRowAdapter;
import com.solvitra.pikura.obj.ChallengeRowItem;

public class ChallengeDescriptionListener implements View.OnClickListener {
    final ChallengeRowAdapter adapter;
    private final int position;
    private final ChallengeRowItem item;

    public ChallengeDescriptionListener(ChallengeRowAdapter adapter, int position, ChallengeRowItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Stored statically, so later handlers such as DeleteChallengeListener read this row
        // through getSelectedIndex.
        ChallengeRowAdapter.setSelectedIndex(position);
        String description = this.item.getDescription();
        // Longer texts are cut to 112 characters plus "...", giving exactly 115; e.g. a
        // 200-character description shows its first 112 characters and the dots.
        if (description.length() > 115) {
            description = description.substring(0, 112) + "...";
        }
        ChallengeRowAdapter.getDialog(
                this.adapter).setMessage(String.format(ChallengeRowAdapter.getActivity(this.adapter)
                .getResources().getString(R.string.challenge_description_message),
                description));
        ChallengeRowAdapter.getDialog(
                this.adapter).show();
    }
}
