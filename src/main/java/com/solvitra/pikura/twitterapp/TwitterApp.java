package com.solvitra.pikura.twitterapp;

/**
 * Twitter sign-in for sharing. TwitterDialog shows the authorization page and reports through a
 * TwDialogListener: onComplete with the callback url (which holds the verifier) when Twitter
 * redirects to CALLBACK_URL, onError with the reason when the page fails.
 */
public class TwitterApp {
	public static final String CALLBACK_URL = "pikura://twitter";

	public interface TwDialogListener {
		public void onComplete(String value);

		public void onError(String value);
	}
}
