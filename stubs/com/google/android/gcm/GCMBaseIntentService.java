package com.google.android.gcm;

import pushserver.PushIntentServiceBase;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService: hands GCM's registration,
 * unregistration, message and error intents to the subclass's callbacks.
 */
public abstract class GCMBaseIntentService extends PushIntentServiceBase {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService", GCMRegistrar.CLIENT);
	}
}
