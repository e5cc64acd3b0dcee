/*
 * Wraps a list of NotificationResponseItem objects as one response.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class NotificationResponse extends PikuraResponse {
	private ArrayList<NotificationResponseItem> notifications;

	public NotificationResponse() {
		// Starts empty, so getNotifications returns non-null by default. A list given through the
		// other constructor or the setter is kept as that same object.
		this.notifications = new ArrayList<NotificationResponseItem>();
	}

	public NotificationResponse(ArrayList<NotificationResponseItem> notifications) {
		this.notifications = notifications;
	}

	public ArrayList<NotificationResponseItem> getNotifications() {
		return notifications;
	}

	public void setNotifications(ArrayList<NotificationResponseItem> notifications) {
		this.notifications = notifications;
	}
}
