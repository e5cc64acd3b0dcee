/*
 * Acts only when the activity reports it is ready; otherwise the pull is ignored and the paging
 * state stays as it was.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.activities.NotificationsActivity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Pull to refresh on the notifications list: reloads from the first page.
 */
public class NotificationsRefreshListener implements OnRefreshListener {

	final NotificationsActivity activity;

	public NotificationsRefreshListener(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshStarted(View view) {
		if (NotificationsActivity.isReady(activity)) {
			// The reset comes first so the page is already 0 when the load is triggered.
			NotificationsActivity.setPage(activity, 0);
			NotificationsActivity.triggerLoad(activity);
		}
	}
}
