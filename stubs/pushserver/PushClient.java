package pushserver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The device side shared by the GCM client and Nokia push client stand-ins (no registry serves
 * either library): keeps the registration id and the registered-on-server flag in the app's
 * preferences, and asks the {@link PushServer} stand-in for a registration id, delivered to the app
 * as a registration intent as the push service would deliver it.
 */
public final class PushClient {

	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private final String preferences;
	final String registrationAction;
	final String receiveAction;

	/** registrationAction and receiveAction are the intent actions of the app's push receiver. */
	public PushClient(String preferences, String registrationAction, String receiveAction) {
		this.preferences = preferences;
		this.registrationAction = registrationAction;
		this.receiveAction = receiveAction;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(preferences, Context.MODE_PRIVATE);
	}

	/** Throws IllegalStateException when the app declares no receiver for the registration intent. */
	public void checkManifest(Context context) {
		Intent intent = new Intent(registrationAction).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
			throw new IllegalStateException("No receiver for " + registrationAction + " in the manifest");
		}
	}

	/** The stored registration id, "" when there is none. */
	public String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	void setRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	public boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public void register(Context context, String... senderIds) {
		String registrationId = PushServer.register(context.getPackageName(), senderIds);
		deliver(context, EXTRA_REGISTRATION_ID, registrationId);
	}

	public void unregister(Context context) {
		PushServer.unregister(getRegistrationId(context));
		deliver(context, EXTRA_UNREGISTERED, context.getPackageName());
	}

	private void deliver(Context context, String extra, String value) {
		String packageName = context.getPackageName();
		context.sendBroadcast(new Intent(registrationAction).setPackage(packageName)
				.addCategory(packageName).putExtra(extra, value));
	}

	public void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}
}
