/*
 * Receives the delete intents that generateNotification attaches to grouped notifications. By
 * action string, it empties the photo, follow or comment group without marking anything read, so
 * the next notification of that type starts a fresh group. Other actions are ignored, and
 * exceptions, including one from a null action, are printed.
 */
package com.solvitra.pikura.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			if (action
					.equals("com.solvitra.pikura.notification_cancelled_photos"))
			{
				CommonIntentServiceImpl.clearPhotoNotifications(false);
			}
			else if (action
					.equals("com.solvitra.pikura.notification_cancelled_follows"))
			{
				CommonIntentServiceImpl.clearFollowNotifications(false);
			}
			else if (action
					.equals("com.solvitra.pikura.notification_cancelled_comments"))
			{
				CommonIntentServiceImpl.clearCommentNotifications(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
