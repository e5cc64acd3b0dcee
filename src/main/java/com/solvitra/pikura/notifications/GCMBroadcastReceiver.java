/*
 * Routes GCM broadcasts to GCMIntentService, named by a fully qualified string that must match
 * that class.
 */
package com.solvitra.pikura.notifications;

import android.content.Context;

public class GCMBroadcastReceiver extends
		com.google.android.gcm.GCMBroadcastReceiver
{
	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
		return "com.solvitra.pikura.notifications.GCMIntentService";
	}
}
