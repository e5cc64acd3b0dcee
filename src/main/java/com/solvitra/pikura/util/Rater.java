package com.solvitra.pikura.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Rater {

	/**
	 * Opens the store page of the given package so the user can rate it, in the store app when
	 * there is one, else in the browser.
	 * 
	 * @param context
	 * @param packageName the package to rate; null rates this app
	 */
	public static void rateNow(Context context, String packageName) {
		if (packageName == null) {
			packageName = context.getPackageName();
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
