/*
 * Pull-to-refresh callback for the hot-challenges fragment that asks its HomeActivity to reload
 * the current tab.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.fragments.HotChallengesFragment;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class HotRefreshListener implements OnRefreshListener {
		
	final HotChallengesFragment fragment;

	public HotRefreshListener(HotChallengesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshStarted(View view) {
		Log.d("HotChallengesFragment", "OnrefreshStartedd!!");

		// A detached fragment (null activity) or a host that is not HomeActivity throws, and the
		// exception is printed and ignored.
		try {					
			((HomeActivity) fragment.getActivity()).refreshCurrentTab(true, false);				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
