package com.nokia.push;

import android.content.Context;

import pushserver.PushBroadcastReceiverBase;

/**
 * Stand-in for Nokia's push client library PushBroadcastReceiver: starts the intent service that
 * the subclass names with each push intent.
 */
public abstract class PushBroadcastReceiver extends PushBroadcastReceiverBase {

	@Override
	protected final String serviceClassName(Context context) {
		return getPushIntentServiceClassName(context);
	}

	protected abstract String getPushIntentServiceClassName(Context context);
}
