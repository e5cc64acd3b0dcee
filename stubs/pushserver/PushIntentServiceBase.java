package pushserver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The intent service shared by the GCM and Nokia push base service stand-ins: it hands the
 * registration, unregistration, message and error intents that the push receiver forwards to the
 * callbacks, keeping the registration id up to date first.
 */
public abstract class PushIntentServiceBase extends IntentService {

	private final PushClient client;

	protected PushIntentServiceBase(String name, PushClient client) {
		super(name);
		this.client = client;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (client.registrationAction.equals(action)) {
			String registrationId = intent.getStringExtra(PushClient.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(PushClient.EXTRA_ERROR);
			if (intent.getStringExtra(PushClient.EXTRA_UNREGISTERED) != null) {
				String oldId = client.getRegistrationId(this);
				client.setRegistrationId(this, "");
				onUnregistered(this, oldId);
			} else if (error != null) {
				onError(this, error);
			} else if (registrationId != null) {
				client.setRegistrationId(this, registrationId);
				onRegistered(this, registrationId);
			}
		} else if (client.receiveAction.equals(action)) {
			onMessage(this, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);
}
