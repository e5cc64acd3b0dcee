/*
 * Shows the users that one user follows, as a list whose rows open profiles. The user id is read
 * from the intent extras in onCreate. The fetch starts only from onCreateOptionsMenu, once the
 * progress menu item is known. The reply to request code 1 is parsed with Gson and replaces the
 * adapter's rows.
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
import com.solvitra.pikura.adapters.SimpleUserRowAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SimpleUserResponse;
import com.solvitra.pikura.obj.SimpleUserResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FollowingActivity extends ActionBarListActivity implements AsyncTaskHandleable {
	private long userId;
	private SimpleUserRowAdapter userAdapter;
	private MenuItem menuItem;
	private Context context;
	private int counter = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.list_user_view);
		
		// Needs an extras bundle on the intent. getLong gives 0 when user_id is absent, and that 0
		// ends up in the URL.
		userId = this.getIntent().getExtras().getLong("user_id");
		
		ArrayList<SimpleUserResponseItem> userList = new ArrayList<SimpleUserResponseItem>();
		// Kept for the activity's lifetime: handleResponse clears and refills this instance
		// instead of setting a new adapter.
		userAdapter = new SimpleUserRowAdapter(this, userList);
		setListAdapter(userAdapter);
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionbar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent newIntent = new Intent(context, ProfileActivity.class);
		newIntent.putExtra("user_id", userAdapter.getItem(position).getIdUser());
		startActivity(newIntent);
	}
	
	private void loadFollowing() {
		// For user 7 the path is base URL + users resource + "/7/following".
		String tempUrl = WebServiceTask.BASE_URL + WebServiceTask.USERS_RESOURCE + "/" + userId + "/following";
		
		WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK, this, this, new RequestInfo(1), menuItem, false);
		ConcurrentAsyncTask.execute(wst, tempUrl);
	}
	
	public void handleResponse(RequestInfo reqInfo, String response) {
		int requestCode = reqInfo.getRequestCode();
        
        // Code 1 is the only code loadFollowing issues, so other codes are ignored.
        if(requestCode == 1) {
            try {
            	Gson gson = new Gson();
            	SimpleUserResponse userResponse = gson.fromJson(response, SimpleUserResponse.class);
            	
            	ArrayList<SimpleUserResponseItem> users = userResponse.getUsers();
            	
            	// An empty reply parses to null and the next call throws, which the catch
            	// swallows, so the list keeps its previous contents. A null users list is skipped
            	// too.
            	if(users != null) {
            		userAdapter.clear();
            		userAdapter.addAll(users);
            		userAdapter.notifyDataSetChanged();
            	}
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.loading_menu, menu);
		
		// Set before loadFollowing so the task gets the progress item rather than null.
		menuItem = menu.findItem(R.id.action_progress);
		
		loadFollowing();
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
        case android.R.id.home:
        	finish();
            return true;
        }
		
		// Unknown items are also reported as consumed.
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
		return counter;
	}
	
	@Override
	public void modifyCounter(int value) {
		counter += value;
	}
}
