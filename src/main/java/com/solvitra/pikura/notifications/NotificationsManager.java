/*
 * Process-wide singleton that picks one push service when it is created and routes every
 * registration call to it. It chooses Nokia Push if PushRegistrar.checkDevice accepts the device,
 * otherwise GCM if GCMRegistrar.checkDevice does, otherwise none. With none, each call does
 * nothing, and getRegistrationId returns null while isRegistered returns false. The static
 * REGISTERING flag is shared with CommonIntentServiceImpl: register() sets it and onRegistered
 * clears it, so a second register() before the callback arrives starts no new registration.
 */
package com.solvitra.pikura.notifications;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.nokia.push.PushRegistrar;

public class NotificationsManager
{
	private static NotificationsManager instance = null;

	/**
	 * Set by register() and reset by CommonIntentServiceImpl.onRegistered.
	 */
	public static boolean REGISTERING = false;
	/**
	 * Set by CommonIntentServiceImpl.onMessage after it starts unregistering, and reset by
	 * onUnregistered.
	 */
	public static boolean UNREGISTERING = false;

	private Context context;
	private SupportedNotificationServices supportedService;

	public enum SupportedNotificationServices
	{
		None, NokiaPushNotifications, GCM
	}

	/**
	 * A null context throws NullPointerException even when an instance exists. A different
	 * non-null context replaces the stored one with a warning, so later calls use the newest
	 * context.
	 */
	public static NotificationsManager getInstance(Context context)
	{
		if (context == null)
		{
			throw new NullPointerException("Context is null!");
		}

		if (instance == null)
		{
			instance = new NotificationsManager(context);
		}
		else if (context != instance.context)
		{
			android.util.Log
					.w("NotificationsManager",
							"getInstance(): The given context does not match the previous one, switching.");
			instance.context = context;
		}

		return instance;
	}

	/**
	 * Only UnsupportedOperationException from checkDevice triggers the fallback; any other
	 * exception propagates out of getInstance.
	 */
	private NotificationsManager(Context context)
	{
		this.context = context;
		// Prefer Nokia Push, fall back to GCM, otherwise no push service
		try
		{
			PushRegistrar.checkDevice(this.context);
			supportedService = SupportedNotificationServices.NokiaPushNotifications;
		}
		catch (UnsupportedOperationException uoe)
		{
			try
			{
				GCMRegistrar.checkDevice(this.context);
				supportedService = SupportedNotificationServices.GCM;
			}
			catch (UnsupportedOperationException gcmUoe)
			{
				supportedService = SupportedNotificationServices.None;
			}
		}
	}

	public SupportedNotificationServices getSupportedService()
	{
		return supportedService;
	}

	public void checkManifest()
	{
		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			PushRegistrar.checkManifest(context);
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			GCMRegistrar.checkManifest(context);
		}
	}

	public String getRegistrationId()
	{
		String registrationId = null;
		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			registrationId = PushRegistrar.getRegistrationId(context);
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			registrationId = GCMRegistrar.getRegistrationId(context);
		}

		return registrationId;
	}

	public boolean isRegistered()
	{
		boolean isRegistered = false;

		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			isRegistered = PushRegistrar.isRegistered(context);
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			isRegistered = GCMRegistrar.isRegistered(context);
		}

		return isRegistered;
	}

	/**
	 * Starts registration only when the registrar's stored id equals the empty string and no
	 * registration is already pending. The result arrives asynchronously through onRegistered.
	 * checkDevice and checkManifest run again first and throw on an unsupported device or
	 * manifest.
	 */
	public void register()
	{
		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			Log.d("NotificationsManager", "Trying Nokia Push Registration");
			PushRegistrar.checkDevice(context);
			PushRegistrar.checkManifest(context);
			if (PushRegistrar.getRegistrationId(context).equals("")
					&& REGISTERING == false)
			{
				Log.d("NotificationsManager",
						"Performing Nokia Push Registration");
				PushRegistrar.register(context, "YOUR_NOKIA_PUSH_SENDER_ID");
				REGISTERING = true;
			}
			else
				Log.v("NotificationsManager", "Nokia Push Already registered");
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			Log.d("NotificationsManager", "Trying GCM Registration");
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			if (GCMRegistrar.getRegistrationId(context).equals("")
					&& REGISTERING == false)
			{
				Log.d("NotificationsManager",
						"Performing GCM Registration");
				GCMRegistrar.register(context, GCMIntentService.SENDER_ID);
				REGISTERING = true;
			}
			else
				Log.v("NotificationsManager", "GCM Already registered");
		}
	}

	/**
	 * Only starts unregistration; completion is reported through onUnregistered, which then POSTs
	 * the id to the server's unregister resource.
	 */
	public void unregister()
	{
		Log.i("NotificationsManager", "unregister()");
		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			PushRegistrar.unregister(context);
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			GCMRegistrar.unregister(context);
		}
	}

	/**
	 * Records whether the web service holds the current id. It is set false when a new id arrives
	 * and true once request code 1 gets a response.
	 */
	public void setRegisteredOnServer(boolean flag)
	{
		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			PushRegistrar.setRegisteredOnServer(context, flag);
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			GCMRegistrar.setRegisteredOnServer(context, flag);
		}
	}

	/**
	 * Forwards lifecycle cleanup to the selected registrar and does nothing when no service is
	 * supported.
	 */
	public void onDestroy()
	{
		if (supportedService == SupportedNotificationServices.NokiaPushNotifications)
		{
			PushRegistrar.onDestroy(context);
		}
		else if (supportedService == SupportedNotificationServices.GCM)
		{
			GCMRegistrar.onDestroy(context);
		}
	}
}
