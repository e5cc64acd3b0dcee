package unnamed;

import android.support.v7.widget.SearchView;

import com.solvitra.pikura.activities.ShareFromGalleryActivity;

/**
 * Search view handler of the share screen: a submitted query replaces the screen's query and
 * searches the challenges again.
 */
public class ShareSearchQueryListener implements SearchView.OnQueryTextListener {

	final ShareFromGalleryActivity activity;

	public ShareSearchQueryListener(ShareFromGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		ShareFromGalleryActivity.setQuery(activity, query);
		ShareFromGalleryActivity.triggerSearch(activity);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
