/*
 * Shows the challenges a user has won as a paged list. onCreate reads the user id and installs an
 * empty AnimatedChallengeRowAdapter with a WonChallengesScrollListener. The first load starts from
 * onCreateOptionsMenu: loadChallenges shows locally stored rows on the first page and then asks
 * the web service for the same page. handleResponse parses the reply and either replaces or
 * extends the adapter's rows, then starts a background thread with the new items. Paging state
 * (page, previousTotal, loading, firstPage) is shared with outside code through static accessors,
 * and loadMore starts another load.
 */
package com.solvitra.pikura.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;
import com.solvitra.pikura.adapters.ChallengeRowAdapter;
import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;
import com.solvitra.pikura.dao.DAOChallengesView;
import com.solvitra.pikura.obj.ChallengeFeedResponse;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengeFeedRowItem;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;

import unnamed.WonChallengesScrollListener;
import unnamed.DateDeserializer;
import unnamed.InsertChallengesThread;

/**
 * 
 * Activity that lists the challenges won by a user
 * 
 */
public class WonChallengesActivity extends ActionBarListActivity implements
		AsyncTaskHandleable {

	private Activity activity;
	private AnimatedChallengeRowAdapter adapter;
	private SpeedScrollListener scrollListener;
	private long userId;
	private MenuItem menuItem;
	private boolean initialized;
	private int counter = 0;
	/**
	 * Only read through getVisibleThreshold; nothing in this class uses it.
	 */
	private int visibleThreshold = 2;
	/**
	 * Starts true and is set true again by each load; only setLoading clears it.
	 */
	private boolean loading = true;
	private int previousTotal = 0;
	/**
	 * Zero-based page index: a request asks for page + 1, so page 0 requests "pag"=1.
	 */
	private int page = 0;
	/**
	 * Stays true until the first web response is accepted, so local rows are shown only before
	 * that.
	 */
	private boolean firstPage = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.activity = this;
		// The intent must carry extras, or getExtras() returns null and this throws; a missing
		// "user_id" key yields 0.
		this.userId = this.getIntent().getExtras().getLong("user_id");

		setContentView(R.layout.activity_won_challenges);
		initialized = true;

		ListView list = this.getListView();
		list.setDivider(null);
		list.setDividerHeight(0);

		// The adapter starts empty; rows arrive only through loadChallenges.
		ArrayList<ChallengeFeedResponseItem> rows = new ArrayList<ChallengeFeedResponseItem>();

		scrollListener = new WonChallengesScrollListener(this);
		list.setOnScrollListener(scrollListener);
		adapter = new AnimatedChallengeRowAdapter(activity,
				ChallengeRowAdapter.convertAllToChallengeFeedRowItem(rows),
				scrollListener);

		setListAdapter(adapter);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ChallengeFeedRowItem item = (ChallengeFeedRowItem) adapter.getItem(position);
		// Rows from convertAllToChallengeFeedRowItem are always ChallengeRowItem, but the check
		// keeps other row types from being opened.
		if (item instanceof ChallengeRowItem) {
			ChallengeRowItem rowItem = (ChallengeRowItem) item;
			Intent intent = new Intent(activity, ChallengeActivity.class);
			intent.putExtra("challenge_id", rowItem.getIdChallenge());
			// The whole row is passed as JSON along with the id, so the next screen can show it
			// before fetching anything.
			String jsonItem = new Gson().toJson(rowItem);
			intent.putExtra("challenge_info", jsonItem);
			startActivity(intent);

		}

	}

	public static void loadMore(WonChallengesActivity activity) {
		activity.loadChallenges();
	}

	/**
	 * Shows the locally stored won challenges on the first load and requests
	 * the won challenges of the user from the web service.
	 */
	private void loadChallenges() {

		ArrayList<ChallengeFeedResponseItem> items = null;

		// While firstPage is true, page is 0 at this point unless setCurrentPage changed it, so
		// the local DAO is asked for page 1.
		if (firstPage) {
			DAOChallengesView dao = DAOChallengesView.getInstance(activity);
			items = dao.getChallengesWonByUser(userId, page + 1);

			if (items != null && !items.isEmpty()) {
				// Replaces any earlier rows instead of appending, so a repeated first load does
				// not stack local copies.
				if (page == 0) {
					adapter.clear();
					previousTotal = 0;
				}
				adapter.addAll(ChallengeRowAdapter
						.convertAllToChallengeFeedRowItem(items));
				adapter.notifyDataSetChanged();
				Log.d("WonChallengesActivity", "" + adapter.getCount());
			}
		}

		String url = WebServiceTask.BASE_URL.concat(
				WebServiceTask.USERS_RESOURCE);
		// For example, userId 42 gives BASE_URL + USERS_RESOURCE + "/42/won".
		url += "/" + userId + "/won";

		WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK,
				activity, this, new RequestInfo(1), menuItem, false);
		if (!firstPage) {
			wst.addNameValuePair("pag", "" + (page + 1));
		} else {
			wst.addNameValuePair("pag", "1");
		}
		ConcurrentAsyncTask.execute(wst, url);
		loading = true;
	}

	@Override
	public void handleResponse(RequestInfo requestInfo, String response) {

		if (requestInfo.getRequestCode() == 1) {
			try {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new DateDeserializer(
						this));
				Gson gson = gsonb.create();
				ChallengeFeedResponse challengeFeedResponse = gson.fromJson(
						response, ChallengeFeedResponse.class);

				ArrayList<ChallengeFeedResponseItem> items = challengeFeedResponse
						.getChallenges();
				if (items != null
						&& (!items.isEmpty() || firstPage || page == 0)) {
					if (firstPage) {
						firstPage = false;
						// The first server page replaces the locally loaded rows: page is forced
						// to 0 so the block below clears the adapter.
						page = 0;
						loading = true;
					}
					if (page == 0) {
						adapter.clear();
						previousTotal = 0;
					}
					adapter.addAll(ChallengeRowAdapter
							.convertAllToChallengeFeedRowItem(items));
					adapter.notifyDataSetChanged();
					Log.d("WonChallengesActivity", "" + adapter.getCount());
					// Priority 3 is below the default thread priority of 5, so this work yields to
					// the UI thread.
					Thread insChal = new InsertChallengesThread(this, items);
					insChal.setPriority(3);
					insChal.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile, menu);
		menuItem = menu.findItem(R.id.profile_menu_refresh);
		// Each creation of the menu starts a load, so the refresh item is known before the
		// WebServiceTask is built.
		loadChallenges();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked
			this.finish();
			break;
		}
		// Returns true for every item, including ones not handled here.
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

		// Stops the rows' countdown timers while the screen is hidden.
		adapter.cancelAllTimers();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public static Activity getContext(WonChallengesActivity activity) {
		return activity.activity;
	}

	public static int getVisibleThreshold(WonChallengesActivity activity) {
		return activity.visibleThreshold;
	}

	public static void setLoading(WonChallengesActivity activity,
			boolean loading) {
		activity.loading = loading;
	}

	public static boolean isLoading(WonChallengesActivity activity) {
		return activity.loading;
	}

	public static void setPreviousTotal(WonChallengesActivity activity,
			int previousTotal) {
		activity.previousTotal = previousTotal;
	}

	public static int getPreviousTotal(WonChallengesActivity activity) {
		return activity.previousTotal;
	}

	public static void setCurrentPage(WonChallengesActivity activity, int page) {
		activity.page = page;
	}

	public static int getCurrentPage(WonChallengesActivity activity) {
		return activity.page;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces the visible rows to be bound again when the screen returns.
		this.adapter.notifyDataSetChanged();

	}

	@Override
	public int getCounter() {
		return this.counter;
	}

	@Override
	public void modifyCounter(int amount) {
		// amount may be negative; there is no bound check.
		this.counter += amount;
	}

}
