package com.nokia.push;

import pushserver.PushIntentServiceBase;

/**
 * Stand-in for Nokia's push client library PushBaseIntentService: hands the push service's
 * registration, unregistration, message and error intents to the subclass's callbacks.
 */
public abstract class PushBaseIntentService extends PushIntentServiceBase {

	protected PushBaseIntentService(String... senderIds) {
		super("PushIntentService", PushRegistrar.CLIENT);
	}
}
