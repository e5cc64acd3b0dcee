/*
 * Shows one user's photos in a grid and pages them in from the web service. The first call to
 * updateUserPhotos shows a page of locally stored photos at once and requests page 1 from the
 * server. handleResponse then leaves first-page mode, clears the grid so the server page replaces
 * the local one, and appends the replies to later requests. Nothing in this class advances
 * currentPage; it changes only through setCurrentPage and resetCurrentPage. currentPage, hasMore,
 * itemCount and initialLoad are shared with the click, scroll and save helpers through the static
 * accessors.
 */
package com.solvitra.pikura.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.AsyncTaskHandleable;
import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.adapters.PhotoAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.ProfilePhotoClickListener;
import unnamed.ProfilePhotosSaveThread;
import unnamed.ProfilePhotosScrollListener;

public class ProfilePhotosFragment extends Fragment implements
		AsyncTaskHandleable {

	private ArrayList<SimplePhotoResponseItem> photos = new ArrayList<SimplePhotoResponseItem>();

	private PhotoAdapter adapter;
	private long userId;

	/**
	 * Set once a request is sent, and no code in this class sets it back to false, so later
	 * updates only go out when messagePopup is true.
	 */
	private boolean refreshing = false;

	/**
	 * Set true in onCreate; afterwards it is read and changed only through the static accessors.
	 */
	private boolean initialLoad;

	private int pageSize = 9;

	private boolean hasMore = true;
	private int itemCount = 0;
	private int currentPage = 0;

	/**
	 * True until the first reply with request code 2 is handled; it decides whether local photos
	 * are shown and which page is requested.
	 */
	private boolean firstPage = true;

	public ProfilePhotosFragment() {
		super();
	}

	// accessors used by the click listener, the scroll listener and the save thread
	public static PhotoAdapter getAdapter(ProfilePhotosFragment fragment) {
		return fragment.adapter;
	}

	public static long getUserId(ProfilePhotosFragment fragment) {
		return fragment.userId;
	}

	public static int getPageSize(ProfilePhotosFragment fragment) {
		return fragment.pageSize;
	}

	public static void setHasMore(ProfilePhotosFragment fragment, boolean hasMore) {
		fragment.hasMore = hasMore;
	}

	public static boolean isHasMore(ProfilePhotosFragment fragment) {
		return fragment.hasMore;
	}

	public static void setItemCount(ProfilePhotosFragment fragment, int itemCount) {
		fragment.itemCount = itemCount;
	}

	public static int getItemCount(ProfilePhotosFragment fragment) {
		return fragment.itemCount;
	}

	public static void setCurrentPage(ProfilePhotosFragment fragment, int currentPage) {
		fragment.currentPage = currentPage;
	}

	public static int getCurrentPage(ProfilePhotosFragment fragment) {
		return fragment.currentPage;
	}

	public static void setInitialLoad(ProfilePhotosFragment fragment, boolean initialLoad) {
		fragment.initialLoad = initialLoad;
	}

	public static boolean isInitialLoad(ProfilePhotosFragment fragment) {
		return fragment.initialLoad;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialLoad = true;
		Bundle fragmentArgs = getArguments();
		// getArguments() must return a Bundle here or this line throws; a missing user_id gives
		// -1.
		userId = fragmentArgs.getLong("user_id", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_photos2, null);

		GridView gridView = (GridView) view.findViewById(R.id.gvUserPhotos);

		// The adapter wraps the photos list, which starts empty, so the grid stays empty until
		// updateUserPhotos adds rows.
		adapter = new PhotoAdapter(getActivity(), photos);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new ProfilePhotoClickListener(this));

		gridView.setOnScrollListener(new ProfilePhotosScrollListener(this));

		return view;
	}

	public void updateUserPhotos(boolean messagePopup) {
		ProfileActivity activity = (ProfileActivity) getActivity();
		if (activity == null) {
			activity = ProfileActivity.PROFILE_ACTIVITY;
		}
		if (activity != null && activity.getRefreshMenuItem() != null
				&& adapter != null && (!refreshing || messagePopup)) {

			MenuItem item = activity.getRefreshMenuItem();
			// Reads local page currentPage + 1, so page 1 when currentPage is 0.
			if (firstPage) {
				ArrayList<SimplePhotoResponseItem> foundPhotos = ProfileActivity.DAO_PHOTOS
						.getPhotosOfUser(userId, currentPage + 1);
				if (foundPhotos != null && !foundPhotos.isEmpty()) {

					// On page 0 the grid is cleared first, so repeated first-page loads do not
					// stack duplicate rows.
					if (currentPage == 0) {
						adapter.clear();
						itemCount = 0;
					}

					adapter.addAll(foundPhotos);
					adapter.notifyDataSetChanged();
				}
			}
			// request for photos of the user sent to the website
			String url = WebServiceTask.BASE_URL
					.concat("/user"
							.concat("/" + ProfileActivity.userIdOf(activity)).concat(
									"/photos"));
			WebServiceTask task = new WebServiceTask(
					WebServiceTask.GET_TASK, getActivity(), this,
					new RequestInfo(2), item, true);

			// The first server request always asks for page 1 whatever currentPage holds; after
			// that, a currentPage of 2 sends pag=3.
			if (firstPage) {
				task.addNameValuePair("pag", 1 + "");
			} else {
				task.addNameValuePair("pag", (currentPage + 1)
						+ "");
			}

			ConcurrentAsyncTask.execute(
					task, url);
			// Every request sets hasMore back to true; only setHasMore can turn it false.
			hasMore = true;
			refreshing = true;
		}
	}

	@Override
	public void handleResponse(RequestInfo info, String response) {

		int requestCode = info.getRequestCode();
		SimplePhotoResponse result = null;

		ArrayList<SimplePhotoResponseItem> receivedPhotos;

		if (requestCode == 2) {

			try {
				result = new Gson().fromJson(response,
						SimplePhotoResponse.class);
				receivedPhotos = result.getPhotos();

				// An empty reply is still applied on the first page or on page 0, which clears the
				// grid; on later pages it is skipped so the existing rows stay.
				if (receivedPhotos != null
						&& (!receivedPhotos.isEmpty() || firstPage || currentPage==0)) {

					// Leaving first-page mode resets currentPage to 0, so the clear below swaps
					// the locally loaded page for the server's page 1.
					if (firstPage) {
						firstPage = false;
						currentPage = 0;
						hasMore = true;

					}
					if (currentPage == 0) {

						adapter.clear();
						itemCount = 0;
					}

					adapter.addAll(receivedPhotos);
					adapter.notifyDataSetChanged();

					// The received items are handed to their own thread, started at priority 3,
					// two below normal.
					Thread addToDb = new ProfilePhotosSaveThread(this,
							receivedPhotos);
					addToDb.setPriority(Thread.NORM_PRIORITY - 2);
					addToDb.start();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the page is reset; firstPage stays false, so the next update requests pag=1 and its
	 * reply clears the grid before adding.
	 */
	public void resetCurrentPage() {
		this.currentPage = 0;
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
		if (activity == null) {
			activity = ProfileActivity.PROFILE_ACTIVITY;
		}
		if (activity != null)
			return activity.getCounter();
		return 0;

	}

	@Override
	public void modifyCounter(int val) {
		ProfileActivity activity = (ProfileActivity) getActivity();
		if (activity == null) {
			activity = ProfileActivity.PROFILE_ACTIVITY;
		}
		if (activity != null)
			activity.modifyCounter(val);

	}
}
