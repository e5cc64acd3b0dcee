/*
 * Shows a checkable list of contacts received as JSON in the "contacts" extra and posts the chosen
 * emails to the users invite_friends endpoint. onCreate parses the extra into UserContact objects,
 * puts a non-selectable header with a share button above the list and hands the list to an
 * InviteFriendsAdapter. A row tap flips that contact's checked flag, and the invite menu item
 * sends the selected emails in a background WebServiceTask and then closes the screen. A missing
 * or empty extra closes the activity before any list or adapter is built.
 */
package com.solvitra.pikura.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.InviteFriendsAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.UserContact;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.UserContactListType;
import unnamed.ShareClickListener;

/**
 * The Class InviteFriendsActivity.
 */
public class InviteFriendsActivity extends ActionBarListActivity implements AsyncTaskHandleable {
	
	/** The adapter. */
	private InviteFriendsAdapter adapter;
	
	/**
	 * Running count for the AsyncTaskHandleable contract; it is private and changes only through
	 * modifyCounter.
	 */
	private int counter = 0;
	
	/**
	 * Holds this same activity so the menu handler can pass a Context to Toast.
	 */
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.invite_friends);
		if (getIntent().getExtras() != null) {
			String friendsList = getIntent().getExtras().getString("contacts");
			// A null or empty JSON string ends the screen here, so adapter is never assigned in
			// that case.
			if (friendsList == null || friendsList.equals("")) {
				finish();
			} else {
				// Gson needs the full generic list type, which UserContactListType supplies
				// through getType, to build UserContact elements rather than plain maps.
				ArrayList<UserContact> list = new Gson().fromJson(friendsList,
						new UserContactListType(this).getType());
				
				ListView lv = getListView();
				LayoutInflater inflater = getLayoutInflater();
				View listHeaderView = inflater.inflate(R.layout.list_item_section_invite_friends, null);
				listHeaderView.findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
				// The header is added with isSelectable false, so it gets no item clicks but still
				// takes list position 0, which is why onListItemClick shifts positions by one.
				lv.addHeaderView(listHeaderView, null, false);
				lv.setFastScrollEnabled(true);
				adapter = new InviteFriendsAdapter(this, list);
				setListAdapter(adapter);
				
				ActionBar actionBar = getSupportActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		} else {
			finish();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		UserContact user = adapter.getItem(position - 1); // subtract one because of the list header
		// The flag lives on the contact object held by the adapter, so notifyDataSetChanged
		// redraws the row with its new state. For example, tapping the first contact (position 1)
		// toggles adapter item 0.
		user.setChecked(!user.isChecked());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Gets the adapter.
	 *
	 * @param activity the activity
	 * @return the adapter
	 */
	public static InviteFriendsAdapter getAdapter(InviteFriendsActivity activity) {
		// Static accessor to the private adapter for code that holds an activity reference; it
		// returns null if onCreate closed the screen before building the list.
		return activity.adapter;
	}

	/* (non-Javadoc)
	 * @see com.solvitra.pikura.activities.AsyncTaskHandleable#handleResponse(com.solvitra.pikura.obj.RequestInfo, java.lang.String)
	 */
	@Override
	public void handleResponse(RequestInfo info, String result) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.invite_friends, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
            break;
            
		case R.id.btn_invite_friends:
			// The confirmation toast appears only when at least one email is selected; sendInvites
			// repeats that check before sending.
			if (!adapter.getSelectedEmails().isEmpty())
				Toast.makeText(context, R.string.invite_sent_message, Toast.LENGTH_LONG).show();
			sendInvites();
			// The screen closes right after the request starts, and handleResponse is empty, so
			// the server reply is never used here.
			finish();
            break;
		}
		return true;
	}
	
	/**
	 *  Sends the invitations to the selected contacts.
	 *  Creates the request and starts the background task.
	 */
	private void sendInvites() {
		ArrayList<String> contacts = adapter.getSelectedEmails();
		if (contacts != null && !contacts.isEmpty()) {
			// Once an invite is actually sent, the show-again-invite preference is stored as
			// false.
			SharedPreferencesManager.getInstance().saveShowAgainInvite(context, false);
			String urlString = WebServiceTask.BASE_URL.concat(WebServiceTask.USERS_RESOURCE)
					.concat("/invite_friends");
			WebServiceTask task = new WebServiceTask(WebServiceTask.POST_TASK,
					this, this, new RequestInfo(1),
					null, false);
			// The selected emails travel as one JSON array string under the "friends" parameter.
			task.addNameValuePair("friends", new Gson().toJson(contacts));
			// Runs the task with the built URL as its single argument.
			ConcurrentAsyncTask.execute(task, urlString);
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session for this screen; onStop ends it.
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
