package com.google.android.gcm;

import android.content.Context;

import pushserver.PushClient;

/**
 * Stand-in for the GCM client library's GCMRegistrar (no registry serves it). It models a device
 * that has Google's push service; registering asks the plain push server stand-in
 * (pushserver.PushServer) for a registration id, which arrives as a registration intent at the
 * app's GCM receiver. Only the members the app calls.
 */
public final class GCMRegistrar {

	static final PushClient CLIENT = new PushClient("com.google.android.gcm",
			"com.google.android.c2dm.intent.REGISTRATION", "com.google.android.c2dm.intent.RECEIVE");

	private GCMRegistrar() {
	}

	/** Google's push service is present on this device, so this never throws. */
	public static void checkDevice(Context context) {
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
