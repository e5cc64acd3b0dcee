package pushserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in for the push servers (Google's GCM and Nokia's push service) that the GCM and
 * Nokia push client stand-ins talk to: it issues a new registration id per registration and
 * forgets it on unregistration. Nothing here sends messages; a test delivers those as the push
 * service would, as intents to the app's receivers.
 */
public final class PushServer {

	private static final Map<String, String> registrations = new HashMap<String, String>();

	private PushServer() {
	}

	/** Issues a new registration id for the package and returns it. */
	public static synchronized String register(String packageName, String... senderIds) {
		String registrationId = UUID.randomUUID().toString();
		registrations.put(registrationId, packageName);
		return registrationId;
	}

	/** Forgets the registration id; true if it was registered. */
	public static synchronized boolean unregister(String registrationId) {
		return registrations.remove(registrationId) != null;
	}
}
