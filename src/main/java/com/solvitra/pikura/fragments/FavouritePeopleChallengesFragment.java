/*
 * Shows a paged, pull-to-refresh list of challenges from followed people. updateChallengesList can
 * first fill the adapter from the local challenge view cache, then requests a page from the web
 * service with request code 1. handleResponse parses that page, replaces or extends the rows, may
 * add an invite row, and saves the page on a background thread. deleteChallenge sends a POST with
 * request code 2; on success the row is removed and a thread deletes it locally. The static
 * accessors expose paging state to the helper listener classes built with this fragment.
 */
package com.solvitra.pikura.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.AsyncTaskHandleable;
import com.solvitra.pikura.activities.ChallengeActivity;
import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;
import com.solvitra.pikura.adapters.ChallengeRowAdapter;
import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;
import com.solvitra.pikura.obj.ChallengeFeedResponse;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengeFeedRowItem;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.solvitra.pikura.obj.GenericResponse;
import com.solvitra.pikura.obj.InviteButtonRowItem;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.InviteFriendsUtil;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;

import unnamed.FavouriteChallengesScrollListener;
import unnamed.FavouriteRefreshListener;
import unnamed.FavouriteDateDeserializer;
import unnamed.FavouriteChallengesSaveThread;
import unnamed.FavouriteChallengeDeleteThread;

public class FavouritePeopleChallengesFragment extends ListFragment implements
		AsyncTaskHandleable, ChallengeFeedFragment {

	private AnimatedChallengeRowAdapter adapter;
	private SpeedScrollListener scrollListener;
	private PullToRefreshLayout pullToRefreshLayout;
	private ArrayList<ChallengeFeedRowItem> challenges = new ArrayList<ChallengeFeedRowItem>();
	/**
	 * Once set, blocks new list requests unless a caller forces one.
	 */
	private boolean requestInFlight = false;
	private int pageLimit = 2;
	private boolean refreshing = true;
	private int loadedCount = 0;
	private int currentPage = 0;
	/**
	 * Stays true until the first non-empty server page arrives. Until then requests always ask for
	 * page 1 and cached rows are shown first.
	 */
	private boolean firstLoad = true;

	/**
	 * Static accessors let the helper classes read and change this fragment's private paging
	 * state.
	 */
	public static int getPageLimit(FavouritePeopleChallengesFragment fragment) {
		return fragment.pageLimit;
	}

	public static void setRefreshing(
			FavouritePeopleChallengesFragment fragment, boolean refreshing) {
		fragment.refreshing = refreshing;
	}

	public static boolean isRefreshing(FavouritePeopleChallengesFragment fragment) {
		return fragment.refreshing;
	}

	public static void setLoadedCount(
			FavouritePeopleChallengesFragment fragment, int loadedCount) {
		fragment.loadedCount = loadedCount;
	}

	public static int getLoadedCount(FavouritePeopleChallengesFragment fragment) {
		return fragment.loadedCount;
	}
	
	public static void setCurrentPage(
			FavouritePeopleChallengesFragment fragment, int currentPage) {
		fragment.currentPage = currentPage;
	}

	public static int getCurrentPage(FavouritePeopleChallengesFragment fragment) {
		return fragment.currentPage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built before the adapter because the adapter takes it as an argument; onActivityCreated
		// later attaches the same listener to the list.
		scrollListener = new FavouriteChallengesScrollListener(this);
		adapter = new AnimatedChallengeRowAdapter(getActivity(), this,
				challenges, scrollListener);
		setListAdapter(adapter);
		return inflater.inflate(R.layout.fragment_favourite_challenges,
				null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup viewGroup = (ViewGroup) view;

		pullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

		// Makes both the list and its empty view pullable, so a refresh can start even when no
		// rows are shown.
		ActionBarPullToRefresh
				.from(getActivity())
				.insertLayoutInto(viewGroup)
				.theseChildrenArePullable(getListView(),
						getListView().getEmptyView())
				.options(
						Options.create().titleTextColor(R.color.white_text)
								.progressBarColor(R.color.refresh_progress)
								.build())
				.listener(new FavouriteRefreshListener(this))
				.setup(pullToRefreshLayout);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView lv = getListView();
		// Clearing the divider and setting its height to 0 removes row separators.
		lv.setDivider(null);
		lv.setDividerHeight(0);
		lv.setOnScrollListener(scrollListener);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ChallengeFeedRowItem item = (ChallengeFeedRowItem) adapter
				.getItem(position);
		// Rows of other types, such as the invite button, do nothing on click. The challenge is
		// passed to the next screen both by id and as its full JSON.
		if (item instanceof ChallengeRowItem) {
			ChallengeRowItem row = (ChallengeRowItem) item;
			Intent intent = new Intent(getActivity(), ChallengeActivity.class);
			intent.putExtra("challenge_id", row.getIdChallenge());

			Gson gson = new Gson();
			String challengeJson = gson.toJson(row);
			intent.putExtra("challenge_info", challengeJson);

			startActivity(intent);
		}
	}

	public void updateChallengesList(boolean forceRefresh, boolean refreshActionbar) {
		// When detached, falls back to the shared HomeActivity reference; with neither, or before
		// onCreateView has built the adapter, nothing is sent.
		HomeActivity activity = ((HomeActivity) getActivity());
		if (activity == null)
			activity = HomeActivity.HOME_ACTIVITY;

		// forceRefresh lets a caller send a request even while another one is still pending.
		if (activity != null && adapter != null && (!requestInFlight || forceRefresh)) {
			
			// Cached page currentPage + 1 is shown at once; at page 0 it replaces the current
			// rows.
			if (firstLoad) {
				ArrayList<ChallengeFeedResponseItem> dbItems = HomeActivity.DAO_CHALLENGES_VIEW.getFollowedPeopleChallenges(currentPage + 1);
				
				if (dbItems != null && !dbItems.isEmpty()) {
					if (currentPage == 0) {
						adapter.clear();
						loadedCount = 0;
					}
					
					adapter.addAll(ChallengeRowAdapter.convertAllToChallengeFeedRowItem(dbItems));
					adapter.notifyDataSetChanged();
				}
			}

			String url = WebServiceTask.BASE_URL
					+ "/challenge";

			WebServiceTask task = new WebServiceTask(
					WebServiceTask.GET_TASK, activity, this, new RequestInfo(
							1, -1, refreshActionbar),
					pullToRefreshLayout, true);
			
			task.addNameValuePair("filter",
					"following");

			// Server pages are 1-based, so currentPage 2 asks for pag=3. Until the first
			// successful load, page 1 is always requested.
			if (!firstLoad)
				task.addNameValuePair("pag",
						"" + (currentPage + 1));
			else
				task.addNameValuePair("pag",
						"" + 1);

			ConcurrentAsyncTask.execute(task, url);
			refreshing = true;
			requestInFlight = true;
		}
	}

	@Override
	public void handleResponse(RequestInfo requestInfo, String result) {
		int requestCode = requestInfo.getRequestCode();

		if (requestCode == 1) {
			try {
				Gson gson = new GsonBuilder()
						.registerTypeAdapter(Date.class,
								new FavouriteDateDeserializer(this)).create();
				ChallengeFeedResponse response = gson.fromJson(result,
						ChallengeFeedResponse.class);
				ArrayList<ChallengeFeedResponseItem> recievedChallenges = response
						.getChallenges();

				// An empty or missing page changes nothing, and firstLoad stays true.
				if (recievedChallenges != null && !recievedChallenges.isEmpty()) {
					// On the first server page, paging is reset to 0 so this page replaces the
					// cached rows shown earlier.
					if (firstLoad) {
						firstLoad = false;
						currentPage = 0;
						refreshing = true;
					}
					
					if (currentPage == 0) {
						// Finds an existing invite row by equality with a new instance; if one was
						// removed, its shown state is reset so it can appear again.
						boolean originallyHadInviteButton = adapter.getPosition(new InviteButtonRowItem()) >= 0;
						adapter.clear();
						loadedCount = 0;
						if (originallyHadInviteButton)
							InviteFriendsUtil.resetInvitationButtonShown();
					}

					adapter.addAll(ChallengeRowAdapter.convertAllToChallengeFeedRowItem(recievedChallenges));
					
					// A forced request puts the invite row at the top. Otherwise it goes to index
					// 2 when more than 2 rows exist (10 rows gives index 2), else to the top.
					if (requestInfo.isForced() && currentPage == 0 && InviteFriendsUtil.showInviteButton(getActivity(), true)) {
						InviteButtonRowItem item = new InviteButtonRowItem();
						adapter.insert(item, 0);						
					} else if (!requestInfo.isForced() && currentPage == 0 && InviteFriendsUtil.showInviteButton(getActivity(), false)) {
						InviteButtonRowItem item = new InviteButtonRowItem();
						if (adapter.getCount() > 2)
							adapter.insert(item, 2);
						else adapter.insert(item, 0);					
					} 
					adapter.notifyDataSetChanged();

					// Priority 3 is below the default of 5, so the background save yields to other
					// threads.
					Thread t = new FavouriteChallengesSaveThread(this, recievedChallenges);
					t.setPriority(3);
					t.start();
				}
			} catch (JsonSyntaxException e) {
				Log.d("FavouritePeopleChallengesFragment",
						"Incorrect json syntax");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 2) {
			try {
				Gson gson = new Gson();
				GenericResponse response = gson.fromJson(result,
						GenericResponse.class);
				if (response != null && response.getCode() == GenericResponse.CODE_OK) {
					long idChallenge = Long.parseLong(response.getMessage());
					adapter.remove(new ChallengeRowItem(idChallenge));
					adapter.notifyDataSetChanged();

					Thread t = new FavouriteChallengeDeleteThread(this,
							idChallenge);
					t.setPriority(3);
					t.start();
				}
			} catch (JsonSyntaxException e) {
				Log.d("FavouritePeopleChallengesFragment",
						"Incorrect json syntax");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only resets the page counter unless removeAllData is set; then the rows and the invite-row
	 * state are cleared as in handleResponse.
	 */
	public void resetCurrentPage(boolean removeAllData) {
		currentPage = 0;
		
		if (removeAllData && adapter != null) {
			try {
				boolean originallyHadInviteButton = adapter.getPosition(new InviteButtonRowItem()) >= 0;
				adapter.clear();
				loadedCount = 0;
				if (originallyHadInviteButton)
					InviteFriendsUtil.resetInvitationButtonShown();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the adapter's timers while the fragment is not visible; onResume refreshes the
		// rows again.
		adapter.cancelAllTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("DO NOT CRASH", "OK");
	}

	@Override
	public void deleteChallenge(long idChallenge) {
		HomeActivity activity = ((HomeActivity) getActivity());
		if (activity == null)
			activity = HomeActivity.HOME_ACTIVITY;

		if (activity != null) {
			String url = WebServiceTask.BASE_URL
					.concat("/challenge");
			url = url.concat("/" + idChallenge);

			WebServiceTask task = new WebServiceTask(
					WebServiceTask.POST_TASK, activity, this,
					new RequestInfo(2),
					pullToRefreshLayout, true);
			task.execute(url);
		}
	}

	@Override
	public int getCounter() {
		return HomeActivity.COUNTER;
	}

	@Override
	public void modifyCounter(int value) {
		HomeActivity.COUNTER += value;
	}
}
