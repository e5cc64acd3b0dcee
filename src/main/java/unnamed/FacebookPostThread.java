package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.util.FacebookUtil;

/**
 * Posts to the user's Facebook wall off the UI thread: a photo by its address (TYPE_IMAGE, with
 * codeOrMsg as its caption) or a text (TYPE_TEXT). The outcome is shown as a toast through the
 * util's handler.
 */
public class FacebookPostThread extends Thread {
	final FacebookUtil facebookUtil;
	private final int type;
	private final String codeOrMsg;
	private final String path;
	private final Context context;

	public FacebookPostThread(FacebookUtil facebookUtil, int type, String codeOrMsg, String path, Context context) {
		this.facebookUtil = facebookUtil;
		this.type = type;
		this.codeOrMsg = codeOrMsg;
		this.path = path;
		this.context = context;
	}

	@Override
	public void run() {
		boolean posted = false;
		try {
			Bundle params = new Bundle();
			params.putString("message", codeOrMsg);
			String graphPath = "me/feed";
			if (type == FacebookUtil.TYPE_IMAGE) {
				graphPath = "me/photos";
				params.putString("url", path);
			}
			String reply = FacebookUtil.getFacebook(facebookUtil).request(graphPath, params, "POST");
			posted = reply != null && !reply.contains("\"error\"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int message = posted ? R.string.facebook_shared : R.string.facebook_not_shared;
		FacebookUtil.getHandler(facebookUtil).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
