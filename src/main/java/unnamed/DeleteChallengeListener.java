/*
 * Dialog button handler that deletes the challenge at ChallengeRowAdapter's static selected index
 * through the adapter's fragment, then sends an analytics event. The index must have been set by a
 * row click before the dialog is confirmed.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.ChallengeRowAdapter;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class DeleteChallengeListener implements DialogInterface.OnClickListener {
    final ChallengeRowAdapter adapter;

    public DeleteChallengeListener(ChallengeRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The row list is untyped, hence the cast; an index out of range or a failing delete
            // lands in the outer catch and is only logged.
            ChallengeRowAdapter.getFragment(this.adapter)
                    .deleteChallenge(((ChallengeRowItem) ChallengeRowAdapter.getRows(
                            this.adapter).get(ChallengeRowAdapter.getSelectedIndex()))
                            .getIdChallenge());
            // Tracking has its own try so an analytics failure is printed without being logged as
            // a failed delete.
            try {
                EasyTracker tracker = EasyTracker
                        .getInstance(ChallengeRowAdapter
                                .getActivity(this.adapter));
                // Category "ui_action", action "delete_challenge", empty label and no value.
                tracker.send(MapBuilder.createEvent(
                        "ui_action", // Event
                        // category (required)
                        "delete_challenge", // Event
                        // action
                        // (required)
                        "", // Event
                        // label
                        null) // Event value
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("ChallengeRowAdapter",
                    e.getLocalizedMessage(), e);
        }
    }
}
