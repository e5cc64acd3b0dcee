/*
 * Routes Nokia Push broadcasts to PushIntentService, named by a fully qualified string that must
 * match that class.
 */
package com.solvitra.pikura.notifications;

import android.content.Context;

public class PushBroadcastReceiver extends
		com.nokia.push.PushBroadcastReceiver
{
	@Override
	protected String getPushIntentServiceClassName(Context context)
	{
		return "com.solvitra.pikura.notifications.PushIntentService";
	}
}
