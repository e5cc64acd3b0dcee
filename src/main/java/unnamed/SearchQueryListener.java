package unnamed;

import android.support.v7.widget.SearchView;

import com.solvitra.pikura.activities.SearchResultsActivity;

/**
 * Search view handler of the search screen: a submitted query replaces the screen's query and
 * runs the search again.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

	final SearchResultsActivity activity;

	public SearchQueryListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		SearchResultsActivity.setQuery(activity, query);
		SearchResultsActivity.triggerSearch(activity);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
}
