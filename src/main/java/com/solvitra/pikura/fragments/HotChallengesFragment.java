/*
 * Shows a paged feed of challenges requested with filter "popular" for the current category, and
 * deletes challenges from it. On the first load, updateChallengesList fills the adapter from the
 * local DAO cache and then requests the page from the web service. handleResponse parses the
 * reply, replaces the rows when currentPage is 0 or appends them otherwise, may insert an invite
 * row, and saves the challenges on a background thread. A reply with request code 2 removes the
 * deleted row. The static accessors expose the private paging state to the helper classes
 * constructed with this fragment.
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

import unnamed.HotChallengesScrollListener;
import unnamed.HotRefreshListener;
import unnamed.HotDateDeserializer;
import unnamed.HotChallengesSaveThread;
import unnamed.HotChallengeDeleteThread;

public class HotChallengesFragment extends ListFragment implements AsyncTaskHandleable,
		ChallengeFeedFragment {
	
	/**
	 * Built in onCreateView over items, so it is null until the view exists; updateChallengesList
	 * and resetCurrentPage check for that.
	 */
	private AnimatedChallengeRowAdapter adapter;
	private ArrayList<ChallengeFeedRowItem> items = new ArrayList<ChallengeFeedRowItem>();
	private SpeedScrollListener scrollListener;
	/**
	 * Set true once a request is sent. While it is true, updateChallengesList sends another
	 * request only when forceRefresh is given.
	 */
	private boolean loading = false;
	/**
	 * Read only through getPageLimit.
	 */
	private int pageLimit = 2;
	private boolean needsRefresh = true;
	private int loadedCount = 0;
	/**
	 * Zero-based page index. Requests and cache reads use currentPage + 1, so 0 asks the server
	 * for pag=1.
	 */
	private int currentPage = 0;
	private PullToRefreshLayout pullToRefreshLayout;
	
	/**
	 * Stays true until the first non-empty server reply. While it is true, cached rows are shown
	 * and pag is always 1.
	 */
	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before the adapter because the adapter takes it; onActivityCreated also attaches
		// it to the ListView.
		scrollListener = new HotChallengesScrollListener(this);
		adapter = new AnimatedChallengeRowAdapter(getActivity(), this, items, scrollListener);
		setListAdapter(adapter);

		return inflater.inflate(R.layout.new_challenges_fragment, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewGroup viewGroup = (ViewGroup)view;
		pullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
		// We can now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity())
		// We need to insert the PullToRefreshLayout into the Fragment's ViewGroup
		    .insertLayoutInto(viewGroup)
		    // We need to mark the ListView and it's Empty View as pullable
		    // This is because they are not dirent children of the ViewGroup
		    .theseChildrenArePullable(new View[] { getListView(), getListView().getEmptyView() })
		    .options(Options.create()
		    .titleTextColor(R.color.white_text)
		    .progressBarColor(R.color.refresh_progress)
		    .build())
		    // We can now complete the setup as desired
		    .listener(new HotRefreshListener(this))
		    .setup(pullToRefreshLayout);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onViewCreated, so getListView can return the inflated list
		// here.
		ListView listView = getListView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnScrollListener(scrollListener);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Invite rows are not ChallengeRowItem instances, so tapping them opens nothing.
		Object item = adapter.getItem(position);
		if (item instanceof ChallengeRowItem) {
			ChallengeRowItem challenge = (ChallengeRowItem) item;
			Intent intent = new Intent(getActivity(), ChallengeActivity.class);
			intent.putExtra("challenge_id", challenge.getIdChallenge());
			intent.putExtra("challenge_info", new Gson().toJson(challenge));
			startActivity(intent);
		}
	}
	
	/**
	 * 
	 * @param forceRefresh - Whether the request is sent even while an earlier one
	 * has already been started.
	 * @param refreshActionbar - Passed on to the request as its forced flag.
	 */
	public void updateChallengesList(boolean forceRefresh, boolean refreshActionbar) {
		// When the fragment is detached, this falls back to the static HomeActivity reference, so
		// a request can still be built.
		HomeActivity activity = null;
		if (getActivity() != null) {
			activity = (HomeActivity) getActivity();
		} else {
			activity = HomeActivity.HOME_ACTIVITY;
		}
		if (activity != null && adapter != null) {
			if (!loading || forceRefresh) {
				if (firstLoad) {
					// Cache page numbers follow the server's one-based convention: currentPage 0
					// reads page 1.
					ArrayList<ChallengeFeedResponseItem> local = HomeActivity.DAO_CHALLENGES_VIEW.getHotChallenges(currentPage + 1, HomeActivity.CURRENT_CATEGORY);
					if (local != null && !local.isEmpty()) {
						// Only page 0 replaces the list. Later pages append.
						if (currentPage == 0) {
							adapter.clear();
							loadedCount = 0;
						}
						adapter.addAll(ChallengeRowAdapter.convertAllToChallengeFeedRowItem(local));
						adapter.notifyDataSetChanged();
					}
				}
					
				int category = HomeActivity.CURRENT_CATEGORY;
				
				String url = WebServiceTask.BASE_URL.concat(WebServiceTask.CHALLENGES_RESOURCE);
				
				// Request code 1 routes the reply to the feed branch of handleResponse. The
				// category is the sub-code, so a reply for an older category is dropped.
				// refreshActionbar comes back as isForced.
				WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK, activity, this, new RequestInfo(1, category, refreshActionbar), pullToRefreshLayout, true);
				wst.addNameValuePair("filter", "popular");
				wst.addNameValuePair("category", category + "");
				if (firstLoad) {
					wst.addNameValuePair("pag", "" + 1);// As of yet the first challenges have not yet been loaded
				} else {
					wst.addNameValuePair("pag", "" + (currentPage + 1));
				}

				// the passed String is the URL we will GET/POST
				ConcurrentAsyncTask.execute(wst, url);
				
				// Set after dispatch and never cleared in this class.
				loading = true;
				needsRefresh = true;
			}
		}
	}

	@Override
	public void handleResponse(RequestInfo requestInfo, String response) {
		if (requestInfo.getRequestCode() == 1) {
			// Drops replies whose category no longer matches the selected one.
			if (requestInfo.getSubRequestCode() == HomeActivity.CURRENT_CATEGORY) {
				try {
					// The Date deserializer is handed this fragment, so parsing can reach fragment
					// state.
					Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new HotDateDeserializer(this)).create();
					ArrayList<ChallengeFeedResponseItem> challenges = gson.fromJson(response, ChallengeFeedResponse.class).getChallenges();

					// A null or empty list leaves the current rows, including any cached ones,
					// untouched.
					if (challenges != null && !challenges.isEmpty()) {
						if (firstLoad) {
							// On the first real reply, currentPage is forced to 0 so the rows
							// shown from the cache are replaced, not duplicated.
							firstLoad = false;
							currentPage = 0;
							needsRefresh = true;
						}
						if (currentPage == 0) {
							// Records whether an invite row is about to be cleared, so its shown
							// flag can be reset and the row can appear again.
							boolean removedCard = adapter.getPosition(new InviteButtonRowItem()) >= 0;
							adapter.clear();
							loadedCount = 0;
							if (removedCard) {
								InviteFriendsUtil.resetInvitationButtonShown();
							}
						}
						adapter.addAll(ChallengeRowAdapter.convertAllToChallengeFeedRowItem(challenges));
						// Because of the && ordering, showInviteButton is only consulted on page
						// 0. A forced refresh puts the invite first. Otherwise it goes at index 2
						// when there are more than two rows, e.g. 10 challenges gives a third-row
						// invite, and 2 challenges puts it at the top.
						if (requestInfo.isForced() && currentPage == 0 && InviteFriendsUtil.showInviteButton(getActivity(), true)) {
							InviteButtonRowItem inviteButton = new InviteButtonRowItem();
							adapter.insert(inviteButton, 0);
						} else if (!requestInfo.isForced() && currentPage == 0 && InviteFriendsUtil.showInviteButton(getActivity(), false)) {
							InviteButtonRowItem inviteButton = new InviteButtonRowItem();
							if (adapter.getCount() > 2) {
								adapter.insert(inviteButton, 2);
							} else {
								adapter.insert(inviteButton, 0);
							}
						}
						adapter.notifyDataSetChanged();

						// Save the received challenges in the background
						Thread thread = new HotChallengesSaveThread(this, challenges);
						// Priority 3 is below Thread.NORM_PRIORITY (5), so saving yields to the UI
						// thread.
						thread.setPriority(3);
						thread.start();
					}
				} catch (JsonSyntaxException jse) {
					Log.d("HotChallengesFragment", "Incorrect json syntax");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestInfo.getRequestCode() == 2) {
			try {
				GenericResponse gr = new Gson().fromJson(response, GenericResponse.class);
				// The success message carries the deleted challenge's id. A non-numeric message
				// throws NumberFormatException, which the generic catch prints.
				if (gr != null && gr.getCode() == GenericResponse.CODE_OK) {
					long idChallenge = Long.parseLong(gr.getMessage());

					// ArrayAdapter.remove matches with equals against a row built from the id
					// alone.
					adapter.remove(new ChallengeRowItem(idChallenge));
					adapter.notifyDataSetChanged();
					
					Thread thread = new HotChallengeDeleteThread(this, idChallenge);
					thread.setPriority(3);
					thread.start();
				}
			} catch (JsonSyntaxException jse) {
				Log.d("HotChallengesFragment", "Incorrect json syntax");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * currentPage is always reset. The rows are cleared only when needsRefreshFirst is true and
	 * the adapter exists.
	 */
	public void resetCurrentPage(boolean needsRefreshFirst) {
		currentPage = 0;
		if (needsRefreshFirst && adapter != null) {
			try {
				boolean removedCard = adapter.getPosition(new InviteButtonRowItem()) >= 0;
				adapter.clear();
				loadedCount = 0;
				if (removedCard) {
					InviteFriendsUtil.resetInvitationButtonShown();
				}
				adapter.resetAnimations();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Runs unconditionally, so it depends on onCreateView having created the adapter.
		adapter.cancelAllTimers();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the visible rows whenever the fragment returns to the foreground.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("DO NOT CRASH", "OK");
	}

	@Override
	public int getCounter() {
		return HomeActivity.COUNTER;
	}

	@Override
	public void modifyCounter(int offset) {
		HomeActivity.COUNTER += offset;
	}

	@Override
	public void deleteChallenge(long idChallenge) {
		HomeActivity activity = null;
		if (getActivity() != null) {
			activity = (HomeActivity) getActivity();
		} else {
			activity = HomeActivity.HOME_ACTIVITY;
		}
		if (activity != null) {
			// Builds base + resource + "/" + id; for example, id 42 gives ".../42". It is sent as
			// a POST with request code 2, through execute rather than ConcurrentAsyncTask.
			String deleteUrl = WebServiceTask.BASE_URL.concat(WebServiceTask.CHALLENGES_RESOURCE).concat("/" + idChallenge);
			WebServiceTask wst = new WebServiceTask(WebServiceTask.POST_TASK, activity, this, new RequestInfo(2), pullToRefreshLayout, true);
			wst.execute(deleteUrl);
		}
	}
	
	/**
	 * The static accessors take the fragment explicitly and give other classes read/write access
	 * to its private paging fields.
	 */
	public static int getPageLimit(HotChallengesFragment fragment) {
		return fragment.pageLimit;
	}
	
	public static void setNeedsRefresh(HotChallengesFragment fragment, boolean needsRefresh) {
		fragment.needsRefresh = needsRefresh;
	}
	
	public static boolean getNeedsRefresh(HotChallengesFragment fragment) {
		return fragment.needsRefresh;
	}
	
	public static void setLoadedCount(HotChallengesFragment fragment, int loadedCount) {
		fragment.loadedCount = loadedCount;
	}
	
	public static int getLoadedCount(HotChallengesFragment fragment) {
		return fragment.loadedCount;
	}
	
	public static void setCurrentPage(HotChallengesFragment fragment, int currentPage) {
		fragment.currentPage = currentPage;
	}
	
	public static int getCurrentPage(HotChallengesFragment fragment) {
		return fragment.currentPage;
	}
}
