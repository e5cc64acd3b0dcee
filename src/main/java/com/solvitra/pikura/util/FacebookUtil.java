package com.solvitra.pikura.util;

import android.content.Context;
import android.os.Handler;

import com.facebook.android.Facebook;

import unnamed.FacebookPostThread;

/**
 * Util to post to the user's facebook wall
 * 
 */
public class FacebookUtil {
	public static final String[] FB_PERMISSIONS = { "publish_stream",
			"read_stream", "offline_access" };
	public static final String FB_APP_ID = "";
	/**
	 * Values for the type argument of postToFacebook, text or image.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;

	private Facebook facebook;
	private Context context;
	/**
	 * Bound to the looper of the thread that constructs this object; constructing on a thread
	 * without a looper throws.
	 */
	private Handler handler = new Handler();

	public FacebookUtil(Context context, Facebook facebook) {
		this.context = context;
		this.facebook = facebook;
	}

	public static Handler getHandler(FacebookUtil facebookUtil) {
		return facebookUtil.handler;
	}

	public static Context getContext(FacebookUtil facebookUtil) {
		return facebookUtil.context;
	}

	public static Facebook getFacebook(FacebookUtil facebookUtil) {
		return facebookUtil.facebook;
	}

	/**
	 * This method is to create feed post in user's facebook wall, on a separate thread
	 * @param type Type of feed which has to post - Image or Text
	 */
	public void postToFacebook(final Context context, final int type,
			final String codeOrMsg, final String path) {

		// Returns at once; the post runs on its own thread and no result comes back to the caller.
		new FacebookPostThread(this, type, codeOrMsg, path, context).start();
	}

}
