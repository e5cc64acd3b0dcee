package com.facebook.android;

import android.os.Bundle;

import java.io.IOException;

/**
 * Plain stand-in for the old Facebook SDK's com.facebook.android.Facebook, the sign-in and posting
 * service (no registry serves that SDK, and sign-in services are not rebuilt). It answers as the
 * service answers an app whose user has not signed in: every Graph request gets an OAuth error
 * instead of being carried out. Only the members the app calls to post.
 */
public class Facebook {

	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * A Graph API request (e.g. "me/feed" or "me/photos" with POST); the answer is the JSON the
	 * service gives without a signed-in user.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		return "{\"error\":{\"message\":\"No user has signed in to app " + appId
				+ "\",\"type\":\"OAuthException\"}}";
	}
}
