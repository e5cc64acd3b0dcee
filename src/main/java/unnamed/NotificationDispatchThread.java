package unnamed;

import android.util.Log;

import com.solvitra.pikura.notifications.CommonIntentServiceImpl;
import com.solvitra.pikura.obj.NotificationMessage;

/**
 * Builds and posts one push notification off the receiving thread, since loading and scaling its
 * picture may reach the network.
 */
public class NotificationDispatchThread extends Thread {

	final CommonIntentServiceImpl serviceImpl;
	private final NotificationMessage notificationMessage;

	public NotificationDispatchThread(CommonIntentServiceImpl serviceImpl, NotificationMessage notificationMessage) {
		this.serviceImpl = serviceImpl;
		this.notificationMessage = notificationMessage;
	}

	@Override
	public void run() {
		try {
			serviceImpl.generateNotification(notificationMessage);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(CommonIntentServiceImpl.getTag(serviceImpl), "Error generating notification");
		}
	}
}
