package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker (no registry serves that SDK): it sends no hit
 * anywhere, it only logs each one. Only the members the app calls.
 */
public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "screen view: " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "screen stop: " + activity.getClass().getName());
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "hit: " + hit);
	}
}
