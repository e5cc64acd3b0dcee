/*
 * Pull-to-refresh callback for the favourites fragment that asks its hosting HomeActivity to
 * reload the current tab.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.fragments.FavouritePeopleChallengesFragment;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class FavouriteRefreshListener implements OnRefreshListener {
		
	final FavouritePeopleChallengesFragment fragment;

	public FavouriteRefreshListener(FavouritePeopleChallengesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshStarted(View view) {
		Log.d("FavouritePeopleChallengesFragment", "OnrefreshStartedd!!");

		// If the fragment is detached, getActivity() is null, and a non-HomeActivity host fails
		// the cast; either exception is printed and ignored.
		try {					
			((HomeActivity) fragment.getActivity()).refreshCurrentTab(true, false);				
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
