package pushserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver shared by the GCM and Nokia push receiver stand-ins: it starts the intent service
 * whose class name the subclass gives, with the push service's intent.
 */
public abstract class PushBroadcastReceiverBase extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, serviceClassName(context)));
	}

	protected abstract String serviceClassName(Context context);
}
