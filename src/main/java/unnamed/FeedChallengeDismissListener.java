/*
 * Dialog button handler that closes the adapter's options dialog, leaving the selected challenge
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;

public class FeedChallengeDismissListener implements DialogInterface.OnClickListener {

	final AnimatedChallengeRowAdapter adapter;

	public FeedChallengeDismissListener (AnimatedChallengeRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Failures, such as a null dialog, are logged under the adapter's tag rather than
			// thrown.
			AnimatedChallengeRowAdapter.getDialog(adapter).dismiss();
		} catch (Exception e) {
			Log.e("ChallengeRowAdapter", e.getLocalizedMessage(), e);
		}
	}

}
