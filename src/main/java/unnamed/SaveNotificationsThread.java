package unnamed;

import com.solvitra.pikura.activities.NotificationsActivity;
import com.solvitra.pikura.dao.DAONotifications;
import com.solvitra.pikura.obj.NotificationResponseItem;

import java.util.ArrayList;

/**
 * Caches a page of notifications from the server. The first page replaces the cache; once the
 * server has been told that all are seen, the cached unseen rows become seen.
 */
public class SaveNotificationsThread extends Thread {

	final NotificationsActivity activity;
	private final ArrayList<NotificationResponseItem> items;
	private final boolean firstPage;

	public SaveNotificationsThread(NotificationsActivity activity, ArrayList<NotificationResponseItem> items) {
		this.activity = activity;
		this.items = items;
		// Read when the page arrives: scrolling may advance the page before this thread runs.
		this.firstPage = NotificationsActivity.getPage(activity) == 0;
	}

	@Override
	public void run() {
		try {
			DAONotifications dao = DAONotifications.getInstance(NotificationsActivity.getContext(this.activity));
			dao.insertOrUpdateNotifications(this.firstPage, this.items);
			if (NotificationsActivity.isMarkSeenPending(this.activity)) {
				dao.markAllAsSeenUnread();
				NotificationsActivity.setMarkSeenPending(this.activity, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
