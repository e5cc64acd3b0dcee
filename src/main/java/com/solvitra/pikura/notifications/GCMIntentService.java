/*
 * Receives GCM callbacks. It passes SENDER_ID to the GCM base class and forwards registration,
 * unregistration, message and error callbacks unchanged to a CommonIntentServiceImpl tagged
 * GCMIntentService. Constructing this service also sets that implementation's shared context and
 * instance.
 */
package com.solvitra.pikura.notifications;

import android.content.Context;
import android.content.Intent;

public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService
{
	private CommonIntentServiceImpl serviceImpl;
	/**
	 * NotificationsManager.register also passes this value to GCMRegistrar, so registration and
	 * this service use the same sender.
	 */
	protected static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMIntentService()
	{
		super(SENDER_ID);
		serviceImpl = new CommonIntentServiceImpl("GCMIntentService", this);
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		serviceImpl.onRegistered(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		serviceImpl.onUnregistered(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		serviceImpl.onMessage(context, intent);
	}

	@Override
	public void onError(Context context, String errorId)
	{
		serviceImpl.onError(context, errorId);
	}

}
