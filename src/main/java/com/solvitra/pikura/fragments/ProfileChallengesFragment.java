/*
 * Shows the challenges created by one user in a list, first from the locally stored copy and then
 * from the web service. updateUserChallenges sends the request, and handleResponse replaces the
 * adapter's contents with the parsed reply and hands the same items to a separate thread. onCreate
 * must run before onCreateView so that userId is set for the local lookup. When the fragment is
 * detached, activity-dependent calls fall back to the static ProfileActivity.PROFILE_ACTIVITY, and
 * they do nothing if that is null too.
 */
package com.solvitra.pikura.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.AsyncTaskHandleable;
import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.adapters.SearchRowAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SearchResponseItem;
import com.solvitra.pikura.obj.SimpleChallengeResponse;
import com.solvitra.pikura.obj.SimpleChallengeResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.ProfileChallengeClickListener;
import unnamed.ProfileChallengesSaveThread;

public class ProfileChallengesFragment extends Fragment implements
		AsyncTaskHandleable {

	private ArrayList<SearchResponseItem> challenges = new ArrayList<SearchResponseItem>();

	private SearchRowAdapter adapter;
	private long userId;

	/**
	 * Set once a request is sent, and no code in this class sets it back to false, so later calls
	 * to updateUserChallenges only send again when messagePopup is true.
	 */
	private boolean refreshing=false;

	public ProfileChallengesFragment() {
		super();

	}

	// accessors used by the click listener and the save thread
	public static SearchRowAdapter getAdapter(ProfileChallengesFragment fragment) {
		return fragment.adapter;
	}

	public static long getUserId(ProfileChallengesFragment fragment) {
		return fragment.userId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle fragmentArgs = getArguments();
		// getArguments() must return a Bundle here or this line throws; a missing user_id gives
		// -1.
		userId = fragmentArgs.getLong("user_id", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_challenges, null);

		ListView listView = (ListView) view.findViewById(R.id.lvUserChallenges);
		// Uses userId from onCreate, so the list shown before any network reply is whatever is
		// stored locally for this creator; the adapter wraps this list.
		challenges = ProfileActivity.DAO_CHALLENGES.getChallengesByCreator(userId);
		adapter = new SearchRowAdapter(getActivity(), challenges);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProfileChallengeClickListener(this));

		return view;
	}

	public void updateUserChallenges(boolean messagePopup) {
		ProfileActivity activity = (ProfileActivity) getActivity();
		if (activity==null)
		{
			activity = ProfileActivity.PROFILE_ACTIVITY;
		}
		// Needs a refresh menu item, which WebServiceTask receives, and an adapter, which exists
		// only after onCreateView.
		if (activity != null && activity.getRefreshMenuItem() != null && adapter != null
				&& (!refreshing||messagePopup)) {
			// request for challenges of the user sent to the website
			MenuItem item = activity.getRefreshMenuItem();
			// With an id of 42 this builds BASE_URL + "/user/42/challenges"; the id comes from
			// ProfileActivity.userIdOf, not from the userId field.
			String url = WebServiceTask.BASE_URL
					.concat("/user"
							.concat("/" + ProfileActivity.userIdOf(activity)).concat(
									"/challenges"));
			// Request code 3 is what handleResponse checks to recognise this reply.
			ConcurrentAsyncTask.execute(new WebServiceTask(
					WebServiceTask.GET_TASK, getActivity(), this,
					new RequestInfo(3), item, true), url);
			refreshing=true;
		}
	}

	@Override
	public void handleResponse(RequestInfo info, String response) {

		int requestCode = info.getRequestCode();
		SimpleChallengeResponse result = null;

		try {

			ArrayList<SearchResponseItem> foundChallenges;

			if (requestCode == 3) {

				result = new Gson().fromJson(response,
						SimpleChallengeResponse.class);

				// A null parse result makes this throw, and the catch below then prints the stack
				// trace and leaves the list unchanged.
				ArrayList<SimpleChallengeResponseItem> chalList = result
						.getChallenges();

				// convert the results to a search result list to display in
				// the
				// search result view
				if (chalList != null) {

					foundChallenges = new ArrayList<SearchResponseItem>();
					SearchResponseItem tempItem;

					for (SimpleChallengeResponseItem chal : chalList) {

						tempItem = new SearchResponseItem(
								(short) 2,
								chal.getIdChallenge(), chal.getDescription(), null, chal.getNumPhotos());
						foundChallenges.add(tempItem);
					}
					// Clearing before refilling makes the reply replace the local list rather than
					// add to it; a reply with an empty list leaves the view empty.
					adapter.clear();
					adapter.addAll(foundChallenges);
					adapter.notifyDataSetChanged();
					// The converted items are handed to their own thread, started at priority 3,
					// two below normal.
					Thread addToDb = new ProfileChallengesSaveThread(
							this, foundChallenges);
					addToDb.setPriority(Thread.NORM_PRIORITY - 2);
					addToDb.start();
				}

			}
		}

		catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("DO NOT CRASH", "OK");
	}

	/**
	 * Counter calls go to the activity; with no activity reachable, getCounter returns 0 and
	 * modifyCounter does nothing.
	 */
	@Override
	public int getCounter() {
		ProfileActivity activity = (ProfileActivity) getActivity();
		if (activity==null)
		{
			activity = ProfileActivity.PROFILE_ACTIVITY;
		}
		if (activity != null)
			return activity.getCounter();
		return 0;

	}

	@Override
	public void modifyCounter(int val) {
		ProfileActivity activity = (ProfileActivity) getActivity();
		if (activity==null)
		{
			activity = ProfileActivity.PROFILE_ACTIVITY;
		}
		if (activity != null)
			activity.modifyCounter(val);

	}
}
