package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Dialog button handler that deletes the challenge at the adapter's selected index through its
 * fragment, then reports a delete_challenge event to the analytics tracker.
 */
public class FeedChallengeDeleteListener implements DialogInterface.OnClickListener {

	final AnimatedChallengeRowAdapter adapter;

	public FeedChallengeDeleteListener (AnimatedChallengeRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// The selected index is static on the adapter and must be set before this dialog
			// shows; an out-of-range index throws, which also skips the event.
			AnimatedChallengeRowAdapter.getFragment(adapter).deleteChallenge(((ChallengeRowItem) AnimatedChallengeRowAdapter.getItems(adapter).get(AnimatedChallengeRowAdapter.getSelectedIndex())).getIdChallenge());				
			//GA event
			try {
				EasyTracker easyTracker = EasyTracker.getInstance(AnimatedChallengeRowAdapter.getActivity(adapter));
				easyTracker.send(MapBuilder
						.createEvent("ui_action", "delete_challenge", "", null)
						.build()
						);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("ChallengeRowAdapter", e.getLocalizedMessage(), e);
		}
	}		

}
