/*
 * Opens ChallengeActivity for the tapped challenge in a profile's challenge list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvitra.pikura.activities.ChallengeActivity;
import com.solvitra.pikura.fragments.ProfileChallengesFragment;

public class ProfileChallengeClickListener implements AdapterView.OnItemClickListener {

	final ProfileChallengesFragment fragment;

	public ProfileChallengeClickListener (ProfileChallengesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intChallengeActivity = new Intent(fragment.getActivity(), ChallengeActivity.class);
		// Looks the item up by position in the fragment's adapter rather than using the id
		// argument, and sends its id under the key challenge_id.
		intChallengeActivity.putExtra("challenge_id", ProfileChallengesFragment.getAdapter(fragment).getItem(position).getId());
		fragment.startActivity(intChallengeActivity);
	}

}
