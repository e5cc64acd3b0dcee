package com.solvitra.pikura.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the logged user (auth token and id), the push notification switches,
 * the invite prompt state and the like state of photos.
 */
public class SharedPreferencesManager {
	private static final String PREFERENCES_NAME = "pikura_preferences";

	private static final String KEY_AUTH_TOKEN = "auth_token";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_SHOW_AGAIN_INVITE = "show_again_invite";
	private static final String KEY_LAST_PROMPT_INVITE = "last_prompt_invite";
	private static final String KEY_FIRST_TIME_INVITE = "first_time_invite";
	private static final String KEY_PHOTO_LIKED = "photo_liked_";
	private static final String KEY_PHOTO_LIKES = "photo_likes_";

	private static SharedPreferencesManager instance;

	private SharedPreferencesManager() {
	}

	public static synchronized SharedPreferencesManager getInstance() {
		if (instance == null)
			instance = new SharedPreferencesManager();
		return instance;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Logged when both a token and a valid user id are stored.
	 */
	public boolean isLogged(Context context) {
		return !getAuthToken(context).equals("") && getUserId(context) > 0;
	}

	/**
	 * The token sent with every request; "" when logged out.
	 */
	public String getAuthToken(Context context) {
		return getPreferences(context).getString(KEY_AUTH_TOKEN, "");
	}

	public void saveAuthToken(Context context, String token) {
		getPreferences(context).edit().putString(KEY_AUTH_TOKEN, token).commit();
	}

	/**
	 * The logged user's id; -1 when logged out.
	 */
	public long getUserId(Context context) {
		return getPreferences(context).getLong(KEY_USER_ID, -1L);
	}

	public void saveUserId(Context context, long userId) {
		getPreferences(context).edit().putLong(KEY_USER_ID, userId).commit();
	}

	/**
	 * Forgets the logged user: its token and its id.
	 */
	public void clearLoggedUser(Context context) {
		getPreferences(context).edit().remove(KEY_AUTH_TOKEN).remove(KEY_USER_ID).commit();
	}

	/**
	 * Whether the push notifications of the type stored under key are shown; on until switched off.
	 */
	public boolean getNotificationSetting(Context context, String key) {
		return getPreferences(context).getBoolean(key, true);
	}

	public void saveNotificationSetting(Context context, String key, boolean enabled) {
		getPreferences(context).edit().putBoolean(key, enabled).commit();
	}

	public boolean getShowAgainInvite(Context context) {
		return getPreferences(context).getBoolean(KEY_SHOW_AGAIN_INVITE, true);
	}

	public void saveShowAgainInvite(Context context, boolean showAgain) {
		getPreferences(context).edit().putBoolean(KEY_SHOW_AGAIN_INVITE, showAgain).commit();
	}

	/**
	 * Time in ms of the last invite prompt; 0 when none was recorded.
	 */
	public long getLastPromptInvite(Context context) {
		return getPreferences(context).getLong(KEY_LAST_PROMPT_INVITE, 0L);
	}

	public void saveLastPromptInvite(Context context, long time) {
		getPreferences(context).edit().putLong(KEY_LAST_PROMPT_INVITE, time).commit();
	}

	public boolean getFirstTimeInvite(Context context) {
		return getPreferences(context).getBoolean(KEY_FIRST_TIME_INVITE, true);
	}

	public void saveFirstTimeInvite(Context context, boolean firstTime) {
		getPreferences(context).edit().putBoolean(KEY_FIRST_TIME_INVITE, firstTime).commit();
	}

	public void setPhotoLiked(Context context, long idPhoto, boolean liked) {
		getPreferences(context).edit().putBoolean(KEY_PHOTO_LIKED + idPhoto, liked).commit();
	}

	public void setPhotoLikes(Context context, long idPhoto, int likes) {
		getPreferences(context).edit().putInt(KEY_PHOTO_LIKES + idPhoto, likes).commit();
	}
}
