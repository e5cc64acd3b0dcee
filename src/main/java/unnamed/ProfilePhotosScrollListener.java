package unnamed;

import android.widget.AbsListView;

import com.solvitra.pikura.fragments.ProfilePhotosFragment;

/**
 * Implements OnScrollListener directly, so no SpeedScrollListener work runs for this list.
 */
public class ProfilePhotosScrollListener implements AbsListView.OnScrollListener {
		
	final ProfilePhotosFragment fragment;
	
	public ProfilePhotosScrollListener(ProfilePhotosFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// isHasMore acts as the waiting flag: it clears only once totalItemCount exceeds the
    	// stored count.
    	if (ProfilePhotosFragment.isHasMore(fragment)) {  
    		//it's refreshing data, so flag to stop waiting for refresh in subsequent scroll states
    		if (totalItemCount > ProfilePhotosFragment.getItemCount(fragment)) {    			
    			ProfilePhotosFragment.setHasMore(fragment, false);
    			ProfilePhotosFragment.setItemCount(fragment, totalItemCount);
    			ProfilePhotosFragment.setCurrentPage(fragment, ProfilePhotosFragment.getCurrentPage(fragment) + 1);
    		}
    	} else {
    		//no data being refreshed, so we could reload if within limit
    		int firstInScreen = firstVisibleItem;
    		// Loads when the remaining rows fit within one page past the first visible: 40-8=32 <=
    		// 25+10.
    		if( (totalItemCount - visibleItemCount) <= (firstInScreen + ProfilePhotosFragment.getPageSize(fragment))){
    			fragment.updateUserPhotos(true);
    		}
    	}
    }

}
