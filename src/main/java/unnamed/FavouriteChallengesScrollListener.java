package unnamed;

import android.widget.AbsListView;

import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;
import com.solvitra.pikura.fragments.FavouritePeopleChallengesFragment;

/**
 * Paging scroll listener for the favourites list that requests the next page near the bottom.
 */
public class FavouriteChallengesScrollListener extends SpeedScrollListener {
	
	final FavouritePeopleChallengesFragment fragment;
	
	public FavouriteChallengesScrollListener(FavouritePeopleChallengesFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Empty override, so scroll-state changes are ignored and the parent's handler never runs.
	 */
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    	// While refreshing, it waits until the list grows past the loaded count, then stores that
    	// count and advances the page.
    	if (FavouritePeopleChallengesFragment.isRefreshing(fragment)) {  
    		//it's refreshing data, so flag to stop waiting for refresh in subsequent scroll states
    		if (totalItemCount > FavouritePeopleChallengesFragment.getLoadedCount(fragment)) {    			
    			FavouritePeopleChallengesFragment.setRefreshing(fragment, false);
    			FavouritePeopleChallengesFragment.setLoadedCount(fragment, totalItemCount);
    			FavouritePeopleChallengesFragment.setCurrentPage(fragment, FavouritePeopleChallengesFragment.getCurrentPage(fragment) + 1);
    		}
    	} else {
    		//no data being refreshed, so we could reload if within limit
    		int lastInScreen = firstVisibleItem + visibleItemCount;
    		// Loads when the last visible position plus getPageLimit reaches the total: first
    		// 10, visible 5, value 5, total 20 loads.
    		if((lastInScreen + FavouritePeopleChallengesFragment.getPageLimit(fragment)) >= totalItemCount ){
    			fragment.updateChallengesList(true, false);
    		}
    	}
    }

}
