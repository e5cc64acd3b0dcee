/*
 * Lists the user's notifications with pull-to-refresh and page-by-page loading, and opens the
 * screen each notification points to. The first load starts from onCreateOptionsMenu. During the
 * initial load, cached rows from DAONotifications are shown while page 1 is fetched from the
 * server. handleResponse parses replies with a custom date deserializer, replaces the list and
 * marks everything seen when page is 0, otherwise appends, and saves the items on a low-priority
 * thread. Tapping a row marks it read locally, in storage and on the server, then opens a screen
 * based on its type. The static accessors let the refresh and scroll listeners read and change the
 * paging state.
 */
package com.solvitra.pikura.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.NotificationRowAdapter;
import com.solvitra.pikura.dao.DAONotifications;
import com.solvitra.pikura.notifications.CommonIntentServiceImpl;
import com.solvitra.pikura.obj.NotificationResponse;
import com.solvitra.pikura.obj.NotificationResponseItem;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;

import unnamed.NotificationsRefreshListener;
import unnamed.NotificationsScrollListener;
import unnamed.MarkNotificationReadThread;
import unnamed.NotificationDateDeserializer;
import unnamed.SaveNotificationsThread;

/**
 * Class to show in a list the user notifications
 */
public class NotificationsActivity extends ActionBarListActivity implements AsyncTaskHandleable {

	/**
	 * Backs the visible list; starts empty and is filled only by loadNotifications and
	 * handleResponse.
	 */
	private NotificationRowAdapter adapter;
	private int counter = 0;
	/**
	 * Pull-to-refresh container, also handed to every page request.
	 */
	private PullToRefreshLayout refreshLayout;
	private Context context;
	
	/**
	 * Set true in onCreate; read and changed only through the static accessors.
	 */
	private boolean ready;

	/** How near to the end of the list the next page is requested, in items. */
	private int visibleThreshold = 2;

	/** A page has been requested and the scroll listener has not yet counted its arrival. */
	private boolean loading = true;

	/**
	 * Item count last seen by paging; it is reset to 0 whenever the list is cleared so comparisons
	 * start fresh.
	 */
	private int previousTotal = 0;

	/**
	 * Zero-based page index: requests send page + 1, so page 0 asks the server for "pag" 1.
	 */
	private int page = 0;
	
	/**
	 * Set true when a page-0 reply triggers markAllSeen; nothing in this class clears it.
	 */
	private boolean markSeenPending = false;
	/** Indicates that the initial load (cached notifications first) is still pending. */
	private boolean initialLoad = true;
	
	/**
	 * These static accessors give code holding the activity read and write access to its private
	 * paging and state fields.
	 */
	public static void setLoading(NotificationsActivity activity, boolean loading) {
		activity.loading = loading;
	}

	public static boolean isLoading(NotificationsActivity activity) {
		return activity.loading;
	}

	public static void setPreviousTotal(NotificationsActivity activity, int previousTotal) {
		activity.previousTotal = previousTotal;
	}

	public static int getPreviousTotal(NotificationsActivity activity) {
		return activity.previousTotal;
	}

	public static int getVisibleThreshold(NotificationsActivity activity) {
		return activity.visibleThreshold;
	}

	public static void setPage(NotificationsActivity activity, int page) {
		activity.page = page;
	}

	public static int getPage(NotificationsActivity activity) {
		return activity.page;
	}
	
	public static Context getContext(NotificationsActivity activity) {
		return activity.context;
	}
	
	public static void setReady(NotificationsActivity activity, boolean value) {
		activity.ready = value;
	}

	public static boolean isReady(NotificationsActivity activity) {
		return activity.ready;
	}
	
	public static void setMarkSeenPending(NotificationsActivity activity, boolean value) {
		activity.markSeenPending = value;
	}

	public static boolean isMarkSeenPending(NotificationsActivity activity) {
		return activity.markSeenPending;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.notifications);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		// Every child of the layout can start a pull, and a pull calls
		// NotificationsRefreshListener.
		ActionBarPullToRefresh.from(this).allChildrenArePullable().options(
				Options.create()
                .titleTextColor(R.color.white)
                .progressBarColor(R.color.pikura_cyan_selectable)
                .build())
		        .listener(new NotificationsRefreshListener(this))
		        .setup(refreshLayout);
		setReady(this,true);
		ArrayList<NotificationResponseItem> items = new ArrayList<NotificationResponseItem>();
		// The adapter starts empty; no data is loaded until the options menu is created.
		adapter = new NotificationRowAdapter(this, items);
		setListAdapter(adapter);
		getListView().setOnScrollListener(new NotificationsScrollListener(this));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// This list has no header, so the click position indexes the adapter directly.
		NotificationResponseItem item = adapter.getItem(position);
		// Marking happens first so the row already shows as read when the user comes back.
		markAsRead(item);
		openNotification(item);
	}
	
	/**
	 * Opens the screen related to the notification.
	 * 
	 * @param item
	 */
	private void openNotification(NotificationResponseItem item) {
		int type = item.getType();
		Intent nextActivity = null;
		switch (type) {
		// these notifications are opened by showing the photo
		case 1:
		// Types 1 and 6 open the photo viewer with a one-item SimplePhotoResponse serialized under
		// "photos". Types 3, 4, 5, 7 and 8 have their own cases, and any other type leaves
		// nextActivity null, so nothing opens.
		case 6:
			nextActivity = new Intent(this, GalleryPhotoViewActivity.class);
			SimplePhotoResponseItem myPhoto = new SimplePhotoResponseItem(item.getIdPhoto(), item.getSrcPhoto(), item.getIdChallenge());
			ArrayList<SimplePhotoResponseItem> myItems = new ArrayList<SimplePhotoResponseItem>(1);
			myItems.add(myPhoto);
			SimplePhotoResponse response = new SimplePhotoResponse(myItems);
			nextActivity.putExtra("photos", new Gson().toJson(response, SimplePhotoResponse.class));
			nextActivity.putExtra("show_go_to_challenge", true);
			break;
		case 3:
			nextActivity = new Intent(this, CommentsActivity.class);
			nextActivity.putExtra("photo_id", item.getIdPhoto());
			break;
		case 4:
		case 8:
			nextActivity = new Intent(context, ChallengeActivity.class);
			nextActivity.putExtra("challenge_id", item.getIdChallenge());
			nextActivity.putExtra("photo_id", item.getIdPhoto());
			break;
		case 5:
			nextActivity = new Intent(context, ChallengeActivity.class);
			nextActivity.putExtra("challenge_id", item.getIdChallenge());
			break;
		case 7:
			nextActivity = new Intent(context, ProfileActivity.class);
			// The user_id extra is filled from item.getIdChallenge().
			nextActivity.putExtra("user_id", item.getIdChallenge());
			break;
		}
		if (nextActivity != null) {
			startActivity(nextActivity);
		}
	}

	/**
	 * Public entry point for loading, used by code outside this class that holds the activity.
	 */
	public static void triggerLoad(NotificationsActivity activity) {
		activity.loadNotifications();
	}

	/**
	 * Loads the notifications.
	 */
	private void loadNotifications() {
		CommonIntentServiceImpl.clearAllNotificationsCache(false);
		// Cached rows are shown only until the first server reply arrives; page + 1 selects the
		// cached page, and on page 0 the list is cleared first so cached rows replace any old
		// ones.
		if (initialLoad) {
			DAONotifications dao = DAONotifications.getInstance(context);
			ArrayList<NotificationResponseItem> cachedNotifications = dao.getNotifications(page+1);
			if (cachedNotifications != null && !cachedNotifications.isEmpty()) {
				if (page == 0) {
					adapter.clear();
					previousTotal = 0;
				}
				adapter.addAll(cachedNotifications);
				adapter.notifyDataSetChanged();
			}
		}
		
		String urlNotifications = WebServiceTask.BASE_URL;
		urlNotifications += WebServiceTask.USERS_RESOURCE;
		urlNotifications += "/notifications";
		WebServiceTask notificationsTask = new WebServiceTask(
				WebServiceTask.GET_TASK, this, this,
				new RequestInfo(1),
				refreshLayout, true);
		
		// After the initial load the request asks for page + 1, for example page 2 sends "pag" 3.
		// During the initial load it always asks for page 1, whatever page holds.
		if (!initialLoad) {
			notificationsTask.addNameValuePair("pag", "" + (page + 1));
		} else {
			notificationsTask.addNameValuePair("pag", "1");
		}
		ConcurrentAsyncTask.execute(notificationsTask, urlNotifications);
		// Marks a page as requested; handleResponse sets it again when the initial load ends.
		loading = true;
	}
	
	/**
	 * Marks a notification as read
	 * 
	 * @param notification
	 *            notification to mark
	 */
	private void markAsRead(NotificationResponseItem notification) {
		// The local flag and redraw come first so the row updates at once; priority 3 runs the
		// storage thread below the normal thread priority of 5.
		notification.setReadStatus(NotificationResponseItem.STATUS_READ);
		adapter.notifyDataSetChanged();
		Thread thread = new MarkNotificationReadThread(this, notification);
		thread.setPriority(3);
		thread.start();
		
		String urlNotifications = WebServiceTask.BASE_URL;
		urlNotifications += WebServiceTask.USERS_RESOURCE;
		urlNotifications += "/notifications/" + notification.getIdNotification();
		urlNotifications += "/read";
		WebServiceTask notificationsTask = new WebServiceTask(
				WebServiceTask.POST_TASK, this, this,
				new RequestInfo(2),
				null, true);
		// The notification date is sent as milliseconds since the epoch.
		notificationsTask.addNameValuePair("date", "" + notification.getDate().getTime());
		ConcurrentAsyncTask.execute(notificationsTask, urlNotifications);
		
	}

	private void markAllSeen() {
		String urlNotifications = WebServiceTask.BASE_URL;
		urlNotifications += WebServiceTask.USERS_RESOURCE;
		urlNotifications += "/notifications";
		urlNotifications += "/seen";
		// Request code 3 tags this call; handleResponse ignores its reply, just as it ignores code
		// 2 from markAsRead.
		WebServiceTask task = new WebServiceTask(
				WebServiceTask.POST_TASK, this, this,
				new RequestInfo(3),
				null, true);
		ConcurrentAsyncTask.execute(task, urlNotifications);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvitra.pikura.activities.AsyncTaskHandleable#handleResponse(com
	 * .solvitra.pikura.obj.RequestInfo, java.lang.String)
	 */
	@Override
	public void handleResponse(RequestInfo info, String result) {

		switch (info.getRequestCode()) {
		case 1:
			try {
				NotificationResponse response = new GsonBuilder()
				.registerTypeAdapter(Date.class, new NotificationDateDeserializer(this)).create().fromJson(result, NotificationResponse.class);
				ArrayList<NotificationResponseItem> items = response.getNotifications();
				// A null list is ignored. An empty list is accepted only during the initial load
				// or on page 0, so a refresh that returns nothing clears the list, while an empty
				// later page leaves it as it is.
				if (items != null && (!items.isEmpty() || (initialLoad || page == 0))) {
					if (initialLoad) {
						// The first server reply ends the initial load and resets page to 0, so
						// the server rows replace the cached ones below.
						initialLoad = false;
						page = 0;
						loading = true;
					}
					// Page 0 replaces the whole list and tells the server all notifications are
					// seen.
					if (page == 0) {
						adapter.clear();
						previousTotal = 0;
						markSeenPending = true;
						markAllSeen();
					}
					// Later pages append; within this class, page changes only through setPage and
					// the reset above.
					adapter.addAll(items);
					adapter.notifyDataSetChanged();
					// Received items are stored off the UI thread at lowered priority.
					Thread thread = new SaveNotificationsThread(this, items);
					thread.setPriority(3);
					thread.start();
				}
			} catch (Exception e) {
				// Parse failures, including a null response, are only printed and leave the list
				// unchanged.
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The log_in menu resource is reused here.
		inflater.inflate(R.menu.log_in, menu);
		// Loading is tied to menu creation, so it begins once the options menu is built, and each
		// rebuild of the menu triggers another load.
		loadNotifications();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
            break;
		}
		// Every menu item counts as handled; only home does anything.
		return true;
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

	
	@Override
	public int getCounter() {
		return this.counter;
	}

	@Override
	public void modifyCounter(int delta) {
		// delta may be negative, so callers can decrement as well as increment.
		this.counter += delta;
	}
}
