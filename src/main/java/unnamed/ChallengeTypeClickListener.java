/*
 * Handles a tap in the challenge-type dialog of CreateChallengeActivity. It shows the chosen
 * option's text in the type label and reveals the view for clearing it. It then turns that text
 * into an integer challenge type stored on the activity and closes the dialog. All views and state
 * are reached through the activity's static helpers, so the listener keeps only the activity and
 * the option texts.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.CreateChallengeActivity;

public class ChallengeTypeClickListener implements DialogInterface.OnClickListener {
	final CreateChallengeActivity	activity;
	/**
	 * Must hold the same texts, in the same order, as the dialog's list, because item is used as
	 * an index here and each text is then matched against string resources.
	 */
	private final String[]			options;

	public ChallengeTypeClickListener(CreateChallengeActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		CreateChallengeActivity.getTypeLabel(this.activity).setText(this.options[item]);
		CreateChallengeActivity.getClearTypeView(this.activity).setVisibility(View.VISIBLE);
		// Matching is by displayed text against the activity's own resources, so options built
		// from those resources map correctly in any locale; for example, text equal to
		// R.string.p_Flg yields type 11.
		if (this.options[item].equals(this.activity.getString(R.string.p_AoD))) {
			CreateChallengeActivity.setChallengeType(this.activity, 1);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_T))) {
			CreateChallengeActivity.setChallengeType(this.activity, 2);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Tmr))) {
			CreateChallengeActivity.setChallengeType(this.activity, 3);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_NatGeo))) {
			CreateChallengeActivity.setChallengeType(this.activity, 4);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_WoP))) {
			CreateChallengeActivity.setChallengeType(this.activity, 6);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Pop))) {
			CreateChallengeActivity.setChallengeType(this.activity, 7);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Trnd))) {
			CreateChallengeActivity.setChallengeType(this.activity, 8);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Ptre))) {
			CreateChallengeActivity.setChallengeType(this.activity, 9);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Ach))) {
			CreateChallengeActivity.setChallengeType(this.activity, 10);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Flg))) {
			CreateChallengeActivity.setChallengeType(this.activity, 11);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Places))) {
			CreateChallengeActivity.setChallengeType(this.activity, 12);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_Acc))) {
			CreateChallengeActivity.setChallengeType(this.activity, 13);
		} else if (this.options[item].equals(this.activity.getString(R.string.p_3D))) {
			CreateChallengeActivity.setChallengeType(this.activity, 14);
		} else {
			// Any text that matches none of the resources falls through to type 0.
			CreateChallengeActivity.setChallengeType(this.activity, 0);
		}
		CreateChallengeActivity.getTypeDialog(this.activity).dismiss();
	}
}
