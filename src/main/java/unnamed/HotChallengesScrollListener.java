/*
 * Drives paging for the hot-challenges list from scroll callbacks, reading and writing the
 * fragment's needs-refresh flag, loaded count and current page through static accessors.
 */
package unnamed;

import android.widget.AbsListView;

import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;
import com.solvitra.pikura.fragments.HotChallengesFragment;

public class HotChallengesScrollListener extends SpeedScrollListener {
	
	final HotChallengesFragment fragment;
	
	public HotChallengesScrollListener(HotChallengesFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    	// While a load is pending, the first callback that sees more rows than the recorded count
    	// clears the flag, stores the new count and advances the page by one.
    	if (HotChallengesFragment.getNeedsRefresh(fragment)) {  
    		//it's refreshing data, so flag to stop waiting for refresh in subsequent scroll states
    		if (totalItemCount > HotChallengesFragment.getLoadedCount(fragment)) {    			
    			HotChallengesFragment.setNeedsRefresh(fragment, false);
    			HotChallengesFragment.setLoadedCount(fragment, totalItemCount);
    			HotChallengesFragment.setCurrentPage(fragment, HotChallengesFragment.getCurrentPage(fragment) + 1);
    		}
    	} else {
    		//no data being refreshed, so we could reload if within limit
    		int lastInScreen = firstVisibleItem + visibleItemCount;
    		// Loads when the last visible position plus the page limit reaches the total: first
    		// 30, visible 6, limit 4 gives 40, so a total of 40 loads and 41 does not.
    		if((lastInScreen + HotChallengesFragment.getPageLimit(fragment)) >= totalItemCount ){
    			fragment.updateChallengesList(true, false);
    		}
    	}
    }

}
