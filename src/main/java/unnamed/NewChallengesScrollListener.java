/*
 * Drives paging for the new-challenges list from scroll callbacks, reading and writing the
 * fragment's needs-refresh flag, loaded count and current page through static accessors.
 */
package unnamed;

import android.widget.AbsListView;

import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;
import com.solvitra.pikura.fragments.NewChallengesFragment;

public class NewChallengesScrollListener extends SpeedScrollListener {
	
	final NewChallengesFragment fragment;
	
	public NewChallengesScrollListener(NewChallengesFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    	// While a load is pending, the first callback that sees more rows than the recorded count
    	// clears the flag, stores the new count and advances the page by one.
    	if (NewChallengesFragment.getNeedsRefresh(fragment)) {  
    		//it's refreshing data, so flag to stop waiting for refresh in subsequent scroll states
    		if (totalItemCount > NewChallengesFragment.getLoadedCount(fragment)) {    			
    			NewChallengesFragment.setNeedsRefresh(fragment, false);
    			NewChallengesFragment.setLoadedCount(fragment, totalItemCount);
    			NewChallengesFragment.setCurrentPage(fragment, NewChallengesFragment.getCurrentPage(fragment) + 1);
    		}
    	} else {
    		//no data being refreshed, so we could reload if within limit
    		int lastInScreen = firstVisibleItem + visibleItemCount;
    		// Loads when the last visible position plus the page limit reaches the total: first
    		// 12, visible 8, limit 5 gives 25, so a total of 25 loads and 26 does not.
    		if((lastInScreen + NewChallengesFragment.getPageLimit(fragment)) >= totalItemCount ){
    			fragment.updateChallengesList(true, false);
    		}
    	}
    }    

}
