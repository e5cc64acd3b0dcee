/*
 * Runs a single DAO write on its own thread, getting the DAO singleton from the activity's
 * context; any exception is only printed, so the caller never learns that the write failed.
 */
package unnamed;

import com.solvitra.pikura.activities.NotificationsActivity;
import com.solvitra.pikura.dao.DAONotifications;
import com.solvitra.pikura.obj.NotificationResponseItem;

/**
 * Stores one notification's new read status in the local cache off the UI thread.
 */
public class MarkNotificationReadThread extends Thread {

	final NotificationsActivity activity;
	/**
	 * Held by reference, so the thread writes whatever state this object has when run reaches the
	 * DAO call.
	 */
	private final NotificationResponseItem notification;

	public MarkNotificationReadThread(NotificationsActivity activity, NotificationResponseItem notification) {
		this.activity = activity;
		this.notification = notification;
	}

	@Override
	public void run() {
		try {
			DAONotifications.getInstance(NotificationsActivity.getContext(this.activity)).insertOrUpdateNotification(this.notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
