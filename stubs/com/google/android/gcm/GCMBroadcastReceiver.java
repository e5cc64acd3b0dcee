package com.google.android.gcm;

import android.content.Context;

import pushserver.PushBroadcastReceiverBase;

/**
 * Stand-in for the GCM client library's GCMBroadcastReceiver: starts the intent service that the
 * subclass names with each GCM intent.
 */
public abstract class GCMBroadcastReceiver extends PushBroadcastReceiverBase {

	@Override
	protected final String serviceClassName(Context context) {
		return getGCMIntentServiceClassName(context);
	}

	protected abstract String getGCMIntentServiceClassName(Context context);
}
