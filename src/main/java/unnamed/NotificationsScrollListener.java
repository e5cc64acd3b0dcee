package unnamed;

import android.widget.AbsListView;

import com.solvitra.pikura.activities.NotificationsActivity;
import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;

/**
 * Paging scroll listener for the notifications list that requests the next page near the bottom.
 */
public class NotificationsScrollListener extends SpeedScrollListener {

	final NotificationsActivity activity;

	public NotificationsScrollListener(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (NotificationsActivity.isLoading(activity)) {
			// a page was requested: once it has arrived, count it and move on to the next page
			if (totalItemCount > NotificationsActivity.getPreviousTotal(activity)) {
				NotificationsActivity.setLoading(activity, false);
				NotificationsActivity.setPreviousTotal(activity, totalItemCount);
				NotificationsActivity.setPage(activity, NotificationsActivity.getPage(activity) + 1);
			}
		} else {
			// no page pending, so load the next one when the end of the list is near
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if ((lastInScreen + NotificationsActivity.getVisibleThreshold(activity)) >= totalItemCount) {
				NotificationsActivity.triggerLoad(activity);
			}
		}
	}
}
