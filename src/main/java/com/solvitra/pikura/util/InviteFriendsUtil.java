package com.solvitra.pikura.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.solvitra.pikura.obj.UserContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class InviteFriendsUtil {

	/**
	 * Static, so it lasts only as long as the process and is never saved to preferences.
	 */
	private static boolean invitationButtonShown = false;

	/**
	 * This method is used for deciding whether to show invite button or not.
	 * 
	 * 1) If invite button is aleady been shown once then we can't show invite button again
	 * unless reset is performed by calling resetInvitationButtonShown() method.
	 * 
	 * 2) Is this the firs time we are trying to show invite button in the app.
	 * 
	 * @param context
	 * @param displayOnly
	 * @return
	 */
	public static boolean showInviteButton(Context context, boolean displayOnly) {
		boolean show = false;

		SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
		if (sharedPreferencesManager.isLogged(context)
				&& sharedPreferencesManager.getShowAgainInvite(context)) {

			// displayOnly checks only the session flag and touches no preferences; the timed path
			// ignores the session flag entirely.
			if (!displayOnly) {
				long lastDate = sharedPreferencesManager.getLastPromptInvite(context);
				// A stored 0 means no prompt has been recorded yet; saving now starts the first
				// 24-hour wait instead of showing at once.
				if (lastDate == 0) {
					lastDate = System.currentTimeMillis();
					sharedPreferencesManager.saveLastPromptInvite(context, lastDate);
				}

				if (sharedPreferencesManager.getFirstTimeInvite(context)) {
					// The first prompt waits 24 h (86400000 ms) after the saved time and later
					// ones wait 48 h (172800000 ms); both products fit in int.
					if (System.currentTimeMillis() >= lastDate + 24 * 60 * 60 * 1000) {
						show = true;
						sharedPreferencesManager.saveFirstTimeInvite(context, false);
						sharedPreferencesManager.saveLastPromptInvite(context,
								System.currentTimeMillis());
					}
				} else {

					// if first time has passed
					if (System.currentTimeMillis() >= lastDate + 48 * 60 * 60 * 1000) {
						show = true;
						sharedPreferencesManager.saveLastPromptInvite(context,
								System.currentTimeMillis());
					}
				}
			} else {

				// Show this only once in the session
				if (!invitationButtonShown) {
					show = true;
				}
			}
		}

		/*
		 * when we have to show invite button we need to make sure that button is not shown again
		 * in session unless it is refreshed by calling resetInvitationButtonShown
		 */
		if (show) {
			// Only ever set to true here; resetInvitationButtonShown is the only way back to
			// false.
			invitationButtonShown = show;
		}

		return show;
	}

	/**
	 * This method is used to reset the status of invitation button is again being shown in the
	 * session or not
	 * 
	 */
	public static void resetInvitationButtonShown() {
		invitationButtonShown = false;
	}

	public static ArrayList<UserContact> getContactsWithEmail(Context ctx) {
		ArrayList<UserContact> contacts = new ArrayList<UserContact>();
		try {
			// A null context yields an empty list rather than an exception.
			if (ctx != null) {
				HashSet<String> uniqueContactEmails = new HashSet<String>();

				ContentResolver cr = ctx.getContentResolver();
				String[] columnsToReturn = new String[] { ContactsContract.CommonDataKinds.Email._ID,
						ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Email.PHOTO_ID,
						ContactsContract.CommonDataKinds.Email.DATA,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID

				};

				// Rows with an empty address are excluded. Rows with a non-empty name sort by
				// name, rows with an empty name by address, and address breaks ties.
				Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						columnsToReturn, ContactsContract.CommonDataKinds.Email.DATA
								+ " NOT LIKE ''", null,
						"CASE WHEN " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
								+ " LIKE '' THEN "
								+ ContactsContract.CommonDataKinds.Email.DATA + " END COLLATE LOCALIZED ASC, CASE WHEN "
								+ ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
								+ " NOT LIKE '' THEN "
								+ ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
								+ " END COLLATE LOCALIZED ASC, " + ContactsContract.CommonDataKinds.Email.DATA
								+ " COLLATE LOCALIZED ASC");

				// A null cursor from the provider lands in the catch and yields an empty list.
				if (cursor.moveToFirst()) {
					do {
						UserContact contact = new UserContact();
						String name = cursor.getString(1);
						// Indexes follow columnsToReturn: 1 is the display name, 3 the address, 4
						// the contact id.
						String avatar = ContactsContract.Contacts.CONTENT_URI + "/" + cursor.getString(4);
						String emailId = cursor.getString(3);
						if (name != null && emailId != null) {
							// When the name only repeats the address, just the name is set and
							// email stays unset.
							if (name.equals(emailId)) {
								contact.setName(name);
							} else {
								contact.setName(name);
								contact.setEmail(emailId);
							}
						} else {
							contact.setEmail(emailId);
						}
						contact.setAvatar(avatar);
						// Duplicates are matched case-insensitively, keeping the first row in sort
						// order.
						if (uniqueContactEmails.add(emailId.toLowerCase(Locale.getDefault()))) {
							contacts.add(contact);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
				uniqueContactEmails.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the rows already read instead of returning a partial list.
			contacts = new ArrayList<UserContact>();
		}
		return contacts;
	}

}
