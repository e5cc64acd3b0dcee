package com.nokia.push;

import android.content.Context;

import pushserver.PushClient;

/**
 * Stand-in for Nokia's push client library PushRegistrar (no registry serves it). It models a
 * device without Nokia's push service: checkDevice throws, as on any non-Nokia device. The other
 * members work as GCMRegistrar's stand-in does, with the plain push server stand-in. Only the
 * members the app calls.
 */
public final class PushRegistrar {

	static final PushClient CLIENT = new PushClient("com.nokia.push",
			"com.nokia.pushnotifications.intent.REGISTRATION", "com.nokia.pushnotifications.intent.RECEIVE");

	private PushRegistrar() {
	}

	public static void checkDevice(Context context) {
		throw new UnsupportedOperationException("Device does not have Nokia's push notification service");
	}

	public static void checkManifest(Context context) {
		CLIENT.checkManifest(context);
	}

	public static String getRegistrationId(Context context) {
		return CLIENT.getRegistrationId(context);
	}

	public static boolean isRegistered(Context context) {
		return CLIENT.isRegistered(context);
	}

	public static void register(Context context, String... senderIds) {
		CLIENT.register(context, senderIds);
	}

	public static void unregister(Context context) {
		CLIENT.unregister(context);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		CLIENT.setRegisteredOnServer(context, flag);
	}

	/** The stand-in holds no receiver or wake lock to release. */
	public static void onDestroy(Context context) {
	}
}
