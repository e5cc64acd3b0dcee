/*
 * Connects push-service callbacks to the app. Registration and unregistration ids are POSTed to
 * the web service, and each incoming payload is parsed from JSON into a NotificationMessage,
 * checked against the user's per-type settings and handed to a NotificationDispatchThread along
 * with this object. generateNotification builds and posts one system notification per message
 * type. It keeps photo, comment and follow messages in static lists and counters that live for the
 * whole process. Those groups are emptied by the static clear methods; with markAsReaded they
 * first report each message as read to the server and to DAONotifications. The constructor must
 * run before any static clear, because saveNotifications uses the appContext and instance it
 * stores.
 */
package com.solvitra.pikura.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.util.TypedValue;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.AsyncTaskHandleable;
import com.solvitra.pikura.activities.ChallengeActivity;
import com.solvitra.pikura.activities.CommentsActivity;
import com.solvitra.pikura.activities.GalleryPhotoViewActivity;
import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.dao.DAONotifications;
import com.solvitra.pikura.lazylist.FileCache;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.NotificationMessage;
import com.solvitra.pikura.obj.NotificationResponseItem;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.PushDateDeserializer;
import unnamed.NotificationDispatchThread;

public class CommonIntentServiceImpl implements AsyncTaskHandleable
{
	/**
	 * Holds the most recently built object; saveNotifications passes it to WebServiceTask as the
	 * response handler because it has no instance of its own.
	 */
	private static CommonIntentServiceImpl instance = null;
	/**
	 * Holds the context from the latest constructor call, shared by generateNotification and the
	 * static clear and save path. It stays null until some object has been built.
	 */
	private static Context appContext;
	private String tag = "CommonIntentServiceImpl";
	/**
	 * Counts comment messages since the last clear. It rises once per message, as does
	 * commentNotifications, so the summary count matches the inbox line count.
	 */
	private static int commentCount = 0;
	private static ArrayList<NotificationMessage> commentNotifications = new ArrayList<NotificationMessage>();

	private static int photoCount = 0;
	/**
	 * Groups photo messages by their desc text, and each key becomes one inbox line, while
	 * photoCount counts every message. For example, three photos with two distinct descs give two
	 * lines and a summary count of 3.
	 */
	private static HashMap<String, ArrayList<NotificationMessage>> photoNotifications = new HashMap<String, ArrayList<NotificationMessage>>();

	/**
	 * Rises once per follow message even when the message is already in followNotifications, so it
	 * can exceed that list's size.
	 */
	private static int followCount = 0;
	private static ArrayList<NotificationMessage> followNotifications = new ArrayList<NotificationMessage>();

	/**
	 * Each construction overwrites the shared appContext and instance, so static callers always
	 * use the most recently created implementation.
	 */
	public CommonIntentServiceImpl(String tag, Context context)
	{
		this.tag = tag;
		appContext = context;
		instance = this;
		Log.d(tag, "Service created!");
	}

	public static String getTag(CommonIntentServiceImpl serviceImpl)
	{
		return serviceImpl.tag;
	}

	/**
	 * Clears the REGISTERING guard so register() may run again, and marks the new id as not yet
	 * known to the server. It then POSTs the id as regId to the Nokia Push or GCM resource under
	 * BASE_URL. When request code 1 gets a response, handleResponse sets the server flag to true.
	 */
	public void onRegistered(Context context, String registrationId)
	{
		Log.i(tag, "Device registered: regId= " + registrationId);
		NotificationsManager.REGISTERING = false;
		NotificationsManager.getInstance(context).setRegisteredOnServer(false);

		String URL = WebServiceTask.BASE_URL;
		URL = URL
				.concat(NotificationsManager.getInstance(context).getSupportedService() == NotificationsManager.SupportedNotificationServices.NokiaPushNotifications ? WebServiceTask.NOKIA_PUSH_RESOURCE
						: WebServiceTask.GCM_RESOURCE);

		int REQUEST_CODE = 1;
		WebServiceTask webServiceTask = new WebServiceTask(
				WebServiceTask.POST_TASK, context, this, new RequestInfo(
						REQUEST_CODE), null, false);
		webServiceTask.addNameValuePair("regId", registrationId);
		webServiceTask.execute(URL);
	}

	/**
	 * Mirrors onRegistered for the same resource with /unregister appended and request code 2.
	 * When that request gets a response, handleResponse sets the server flag to false.
	 */
	public void onUnregistered(Context context, String registrationId)
	{
		Log.i(tag, "Device unregistered: regId= " + registrationId);
		NotificationsManager.UNREGISTERING = false;

		String URL = WebServiceTask.BASE_URL;
		URL = URL
				.concat(NotificationsManager.getInstance(context).getSupportedService() == NotificationsManager.SupportedNotificationServices.NokiaPushNotifications ? WebServiceTask.NOKIA_PUSH_RESOURCE
						: WebServiceTask.GCM_RESOURCE);
		URL = URL.concat("/unregister");

		int REQUEST_CODE = 2;
		WebServiceTask webServiceTask = new WebServiceTask(
				WebServiceTask.POST_TASK, context, this, new RequestInfo(
						REQUEST_CODE), null, false);
		webServiceTask.addNameValuePair("regId", registrationId);
		webServiceTask.execute(URL);

	}

	/**
	 * When no user is logged in, the message is dropped and unregistration starts instead, so a
	 * signed-out device stops receiving pushes.
	 */
	public void onMessage(Context context, Intent intent)
	{
		Log.i(tag, "Received message");

		if (SharedPreferencesManager.getInstance().isLogged(context) == false)
		{
			Log.d(tag,
					"Data erased. User is not logged so it has to ignore the message and unregister");
			try
			{
				NotificationsManager.getInstance(context).unregister();
				// Set only after unregister() returns without throwing; onUnregistered later
				// resets it to false.
				NotificationsManager.UNREGISTERING = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.d(tag, "Error unregistering from gcm");
			}
			return;
		}

		// Only a non-empty payload extra is processed; a null or empty payload is ignored without
		// logging.
		String msg = intent.getStringExtra("payload");
		if (msg != null && !msg.equals(""))
		{
			Log.i(tag, "payload received: " + msg);

			try
			{
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new PushDateDeserializer(this));
				Gson gson = gsonb.create();

				NotificationMessage notificationMessage = gson.fromJson(msg,
						NotificationMessage.class);
				// The notification is built on a separate thread; any exception from parsing or
				// from the settings check lands in the catch below and is only logged.
				if (isNotificationEnabled(context, notificationMessage))
				{
					new NotificationDispatchThread(this, notificationMessage)
							.start();
				}
			}
			catch (Exception e)
			{
				Log.d(tag, "Notification with malformed json: " + msg);
			}
		}
	}

	public void onError(Context context, String errorId)
	{
		Log.i(tag, "Received error: " + errorId);
	}

	/**
	 * Builds one system notification from a message. The large icon is the message photo, loaded
	 * through ImageLoader with a FileCache; if none loads, the app's notification icon is used.
	 * The icon is centre-cropped to a square and scaled to 64dp. The switch picks the target
	 * activity, extras and text for each type. Types 1, 3 and 7 also update the static groups,
	 * showing all of their messages as an inbox with a count summary and a delete intent. The
	 * notification id is the type, so each new notification replaces the previous one of that
	 * type.
	 */
	public void generateNotification(NotificationMessage notificationMessage)
	{
		Log.d(tag, "Loading image " + notificationMessage.getPhoto());
		// Converts 64dp to pixels for this screen, e.g. 128 px at a density of 2.0.
		int sizePixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 64, appContext.getResources()
						.getDisplayMetrics());
		FileCache fc = new FileCache(appContext);
		Bitmap bitmap = ImageLoader.getBitmap(notificationMessage.getPhoto(),
				fc);

		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(
					appContext.getResources(),
					R.drawable.ic_notification);
		}

		try
		{
			Bitmap croppedBitmap = null;
			// For the centre crop, a 400x300 image gives a square that starts at x = 200 - 150 =
			// 50 and is 300 px wide; a portrait image is cropped the same way along y.
			if (bitmap.getWidth() >= bitmap.getHeight())
			{
				croppedBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2
						- bitmap.getHeight() / 2, 0, bitmap.getHeight(),
						bitmap.getHeight());
			}
			else
			{
				croppedBitmap = Bitmap.createBitmap(bitmap, 0,
						bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
						bitmap.getWidth(), bitmap.getWidth());
			}
			// If cropping or scaling throws, bitmap keeps the uncropped image and the exception is
			// only printed.
			bitmap = Bitmap.createScaledBitmap(croppedBitmap, sizePixels,
					sizePixels, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		NotificationCompat.Builder mBuilder = null;
		// resultIntent and activityClass stay null for any type the switch does not handle, such
		// as 2, and the check after the switch then returns without posting anything.
		Intent resultIntent = null;
		Class activityClass = null;
		String cancelAction = null;

		mBuilder = new NotificationCompat.Builder(appContext)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(
						R.drawable.ic_notification)
				.setLargeIcon(bitmap);

		switch (notificationMessage.getType())
		{
		case 1:// Nueva foto
			// photoCount is incremented before grouping, so the summary includes this message.
			photoCount++;

			if (photoNotifications == null)
				photoNotifications = new HashMap<String, ArrayList<NotificationMessage>>();

			// Messages with equal desc share one list and therefore one inbox line.
			ArrayList<NotificationMessage> notifications = photoNotifications
					.get(notificationMessage.getDesc());
			if (notifications == null)
			{
				notifications = new ArrayList<NotificationMessage>(1);
				notifications.add(notificationMessage);
				photoNotifications.put(notificationMessage.getDesc(),
						notifications);
			}
			else
			{
				notifications.add(notificationMessage);
			}

			resultIntent = new Intent(appContext, GalleryPhotoViewActivity.class);
			activityClass = GalleryPhotoViewActivity.class;
			ArrayList<SimplePhotoResponseItem> tempItems = new ArrayList<SimplePhotoResponseItem>();
			// The intent carries every grouped photo, not only this one, in HashMap iteration
			// order, which is unspecified. They are serialised as a SimplePhotoResponse JSON
			// string in the photos extra.
			for (ArrayList<NotificationMessage> messages : photoNotifications
					.values())
			{
				for (NotificationMessage message : messages)
				{
					tempItems.add(new SimplePhotoResponseItem(message.getIdP(),
							message.getPhoto(), message.getIdC()));
				}
			}
			SimplePhotoResponse photoResponse = new SimplePhotoResponse(
					tempItems);
			Gson gson = new Gson();
			String jsonResult = gson.toJson(photoResponse,
					SimplePhotoResponse.class);
			resultIntent.putExtra("photos", jsonResult);
			resultIntent.putExtra("show_go_to_challenge", true);
			resultIntent.putExtra("from_photo_notif", true);
			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_photo_title));
			mBuilder.setContentText(notificationMessage.getDesc());
			NotificationCompat.InboxStyle photoInboxStyle = new NotificationCompat.InboxStyle();
			// Adds one line per distinct desc, while the summary uses photoCount, which counts
			// every message.
			for (String photoAdded : photoNotifications.keySet())
			{
				photoInboxStyle.addLine(photoAdded);
			}
			photoInboxStyle.setSummaryText(appContext.getResources()
					.getQuantityString(R.plurals.number_of_photos_added,
							photoCount, photoCount));
			mBuilder.setStyle(photoInboxStyle);
			// The delete intent built below broadcasts this action, so
			// NotificationBroadcastReceiver empties the photo group when the notification is
			// dismissed.
			cancelAction = "com.solvitra.pikura.notification_cancelled_photos";
			break;
		case 3:// Nuevo comentario
			commentCount++;

			if (commentNotifications == null)
				commentNotifications = new ArrayList<NotificationMessage>();
			// Every comment is kept, repeats included, and each one becomes an inbox line.
			commentNotifications.add(notificationMessage);

			resultIntent = new Intent(appContext, CommentsActivity.class);
			activityClass = CommentsActivity.class;
			// Only the photo id goes on this intent; the challenge and photo ids are also put on a
			// parent-stack intent further down.
			resultIntent.putExtra("photo_id", notificationMessage.getIdP());
			resultIntent.putExtra("from_notif", true);
			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_comment_title));
			mBuilder.setContentText(notificationMessage.getDesc());
			NotificationCompat.InboxStyle commentInboxStyle = new NotificationCompat.InboxStyle();
			for (int i = 0; i < commentNotifications.size(); i++)
			{
				commentInboxStyle.addLine(commentNotifications.get(i).getDesc());
			}
			commentInboxStyle.setSummaryText(appContext
					.getResources()
					.getQuantityString(R.plurals.number_of_comments_added,
							commentCount, commentCount));
			mBuilder.setStyle(commentInboxStyle);
			cancelAction = "com.solvitra.pikura.notification_cancelled_comments";
			break;
		case 4:// Desafio ganado
			resultIntent = new Intent(appContext, ChallengeActivity.class);
			activityClass = ChallengeActivity.class;
			resultIntent.putExtra("challenge_id", notificationMessage.getIdC());
			resultIntent.putExtra("photo_id", notificationMessage.getIdP());
			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_challenge_won_title));
			// Passes a fixed quantity of 100, not a value from the message, both to select the
			// plural form and to fill it.
			mBuilder.setContentText(appContext.getResources()
					.getQuantityString(R.plurals.photo_won_desc, 100, 100));
			break;
		case 5:// Desafio perdido
			resultIntent = new Intent(appContext, ChallengeActivity.class);
			activityClass = ChallengeActivity.class;
			resultIntent.putExtra("challenge_id", notificationMessage.getIdC());
			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_challenge_lost_title));
			mBuilder.setContentText(appContext.getResources()
					.getQuantityString(R.plurals.photo_lost_desc, 100, 100));
			break;
		case 6:// Nuevo like a una foto
			resultIntent = new Intent(appContext, GalleryPhotoViewActivity.class);
			activityClass = GalleryPhotoViewActivity.class;
			// A like shows just the liked photo as a one-item SimplePhotoResponse. It gets no
			// group and no delete intent, so a newer like replaces the earlier one under id 6.
			SimplePhotoResponseItem item = new SimplePhotoResponseItem(
					notificationMessage.getIdP(), notificationMessage.getPhoto(),
					notificationMessage.getIdC());
			tempItems = new ArrayList<SimplePhotoResponseItem>(1);
			tempItems.add(item);
			photoResponse = new SimplePhotoResponse(tempItems);
			gson = new Gson();
			jsonResult = gson.toJson(photoResponse, SimplePhotoResponse.class);
			resultIntent.putExtra("photos", jsonResult);
			resultIntent.putExtra("show_go_to_challenge", true);
			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_like_title));
			mBuilder.setContentText(String.format(appContext.getResources()
					.getString(R.string.notificaion_liked_photo_desc), notificationMessage
					.getDesc()));
			break;
		case 7:// Nuevo follower
			followCount++;

			resultIntent = new Intent(appContext, ProfileActivity.class);
			activityClass = ProfileActivity.class;

			if (followNotifications == null)
				followNotifications = new ArrayList<NotificationMessage>();
			// Whether a message counts as already present depends on NotificationMessage.equals.
			if (!followNotifications.contains(notificationMessage))
				followNotifications.add(notificationMessage);

			// For a follow, idC is sent as the user_id of the profile to open.
			resultIntent.putExtra("user_id", notificationMessage.getIdC());
			resultIntent.putExtra("from_follow_notif", true);

			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_follow_title));
			mBuilder.setContentText(notificationMessage.getDesc());
			NotificationCompat.InboxStyle followInboxStyle = new NotificationCompat.InboxStyle();
			for (int i = 0; i < followNotifications.size(); i++)
			{
				followInboxStyle.addLine(followNotifications.get(i).getDesc());
			}
			followInboxStyle.setSummaryText(appContext
					.getResources()
					.getQuantityString(R.plurals.number_of_followers_added,
							followCount, followCount));
			mBuilder.setStyle(followInboxStyle);
			cancelAction = "com.solvitra.pikura.notification_cancelled_follows";
			break;
		case 8:// Comienzo de challenge
			resultIntent = new Intent(appContext, ChallengeActivity.class);
			activityClass = ChallengeActivity.class;
			resultIntent.putExtra("challenge_id", notificationMessage.getIdC());
			resultIntent.putExtra("photo_id", notificationMessage.getIdP());
			mBuilder.setContentTitle(appContext
					.getString(R.string.notification_challenge_started_title));
			mBuilder.setContentText(notificationMessage.getDesc());
			break;
		}

		// Unknown types end here with no notification posted.
		if (mBuilder == null || resultIntent == null || activityClass == null)
			return;

		// A non-empty title from the payload overrides the per-type title chosen in the switch.
		if (notificationMessage.getTitle() != null
				&& !notificationMessage.getTitle().equals(""))
		{
			mBuilder.setContentTitle(notificationMessage.getTitle());
		}

		// The task stack puts the target activity's declared parent chain beneath it, so Back from
		// the opened screen stays inside the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
		stackBuilder.addParentStack(activityClass);
		stackBuilder.addNextIntent(resultIntent);
		// For comments, the intent at stack index 1 also gets challenge_id and photo_id. Which
		// activity sits there depends on CommentsActivity's declared parent chain.
		if (activityClass == CommentsActivity.class)
		{
			Intent intent = stackBuilder.editIntentAt(1);
			intent.putExtra("challenge_id", notificationMessage.getIdC());
			intent.putExtra("photo_id", notificationMessage.getIdP());
		}

		// The request code is the type, so types ending in the same activity (e.g. 1 and 6) keep
		// their own extras.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				notificationMessage.getType(), PendingIntent.FLAG_UPDATE_CURRENT);

		// Only the grouped types 1, 3 and 7 set a cancel action. Because each action string makes
		// a distinct broadcast intent, their shared request code 0 does not make one group's
		// delete intent replace another's.
		if (cancelAction != null)
		{
			Intent deleteNotifIntent = new Intent(appContext,
					NotificationBroadcastReceiver.class);
			deleteNotifIntent.setAction(cancelAction);
			PendingIntent deletePi = PendingIntent.getBroadcast(appContext, 0,
					deleteNotifIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			mBuilder.setDeleteIntent(deletePi);
		}
		mBuilder.setContentIntent(resultPendingIntent);
		Notification notification = mBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is the type, each grouped notification must rebuild its full inbox from
		// the static lists every time.
		mNotificationManager.notify(notificationMessage.getType(), notification);
	}

	/**
	 * Responses to request code 3, the mark-as-read requests, are ignored.
	 */
	@Override
	public void handleResponse(RequestInfo requestInfo, String response)
	{
		int REQUEST_CODE = requestInfo.getRequestCode();
		if (REQUEST_CODE == 1)// El request de registrar al usuario
		{
			NotificationsManager.getInstance(appContext).setRegisteredOnServer(true);
		}
		else if (REQUEST_CODE == 2)// URLDesregistrar al usuario
		{
			NotificationsManager.getInstance(appContext).setRegisteredOnServer(false);
		}
	}

	/**
	 * Maps each type to its preference key. Type 8 and any unlisted type stay enabled, and type 5
	 * reads a key separate from type 4's.
	 */
	private boolean isNotificationEnabled(Context context,
			NotificationMessage notificationMessage)
	{
		boolean isEnabled = true;
		switch (notificationMessage.getType())
		{
		case 1:// Nueva foto
			isEnabled = SharedPreferencesManager.getInstance()
					.getNotificationSetting(context, "notification_setting_new_photo");
			break;
		case 3:// Nuevo comentario
			isEnabled = SharedPreferencesManager.getInstance()
					.getNotificationSetting(context,
							"notification_setting_new_comment");
			break;
		case 4:// Desafio ganado
			isEnabled = SharedPreferencesManager.getInstance()
					.getNotificationSetting(context, "notification_setting_won");
			break;
		case 5:// Desafio perdido
			isEnabled = SharedPreferencesManager.getInstance()
					.getNotificationSetting(context, "notification_setting_won_lost");
			break;
		case 6:// Nuevo like a una foto
			isEnabled = SharedPreferencesManager.getInstance()
					.getNotificationSetting(context, "notification_setting_new_like");
			break;
		case 7:// Nuevo follower
			isEnabled = SharedPreferencesManager.getInstance()
					.getNotificationSetting(context, "notification_new_follower");
			break;
		case 8:// Comienzo de challenge
			break;
		}

		return isEnabled;
	}

	/**
	 * With markAsReaded true, each grouped message is reported as read before the groups are
	 * emptied; with false, the groups are only emptied.
	 */
	public static void clearAllNotificationsCache(boolean markAsReaded)
	{
		clearCommentNotifications(markAsReaded);
		clearPhotoNotifications(markAsReaded);
		clearFollowNotifications(markAsReaded);
	}

	public static void clearCommentNotifications(boolean markAsReaded)
	{
		try
		{
			// Saving must happen before clear(), since saveNotifications iterates the live list.
			if (markAsReaded == true)
			{
				saveNotifications(commentNotifications);
			}
			commentCount = 0;
			commentNotifications.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void clearPhotoNotifications(boolean markAsReaded)
	{
		try
		{
			if (markAsReaded == true)
			{
				// Flattens the desc-keyed groups into one list so that every photo message is
				// saved.
				ArrayList<NotificationMessage> photoNotificationsList = new ArrayList<NotificationMessage>();
				for (ArrayList<NotificationMessage> notificationsStack : photoNotifications
						.values())
				{
					photoNotificationsList.addAll(notificationsStack);
				}
				saveNotifications(photoNotificationsList);
			}
			photoCount = 0;
			photoNotifications.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void clearFollowNotifications(boolean markAsReaded)
	{
		try
		{
			if (markAsReaded == true)
			{
				saveNotifications(followNotifications);
			}
			followCount = 0;
			followNotifications.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * For each message, builds a read-status NotificationResponseItem and starts its own POST to
	 * the users resource at /notifications/{idN}/read, with the message date in milliseconds. A
	 * failure in one request is printed and the loop goes on. All items are then written to
	 * DAONotifications in one call.
	 */
	private static void saveNotifications(
			ArrayList<NotificationMessage> notificationList)
	{
		ArrayList<NotificationResponseItem> notificationsResponseList = new ArrayList<NotificationResponseItem>();
		for (NotificationMessage message : notificationList)
		{
			notificationsResponseList
					.add(new NotificationResponseItem(message.getIdN(), message
							.getType(), -1L, message.getIdC(), message.getIdP(),
							message.getPhoto(), message.getDesc(), message
									.getTitle(), NotificationResponseItem.STATUS_READ, message.getDate()));

			// servidor
			try
			{
				String URL = WebServiceTask.BASE_URL + WebServiceTask.USERS_RESOURCE;
				URL = URL.concat("/notifications").concat(
						"/" + message.getIdN());
				URL = URL.concat("/read");

				int REQUEST_CODE = 3;
				WebServiceTask webServiceTask = new WebServiceTask(
						WebServiceTask.POST_TASK, appContext,
						instance, new RequestInfo(REQUEST_CODE), null, false);
				// A null date throws inside this try and skips only this message's request; its
				// local item has already been added.
				webServiceTask.addNameValuePair("date", ""
						+ message.getDate().getTime());
				ConcurrentAsyncTask.execute(webServiceTask, URL);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			DAONotifications.getInstance(appContext).insertOrUpdateNotifications(
					false, notificationsResponseList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * These AsyncTaskHandleable callbacks have no effect here; the counter always reads 0.
	 */
	@Override
	public void modifyCounter(int increment)
	{

	}

	@Override
	public int getCounter()
	{
		return 0;
	}
}
