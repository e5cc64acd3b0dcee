/*
 * Builds a settings list of Setting rows and acts on taps, matching each row's text against string
 * resources. Type 0 rows do not react to taps; type 1 rows do. Logged-in users also get invite,
 * notification, glass-linking and logout rows, and everyone gets the suggestions and rate rows.
 * Logout is a POST to users/logout. Its reply comes back to handleResponse as request code 1,
 * which clears the stored login and closes the screen.
 */
package com.solvitra.pikura.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.SettingsAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.Setting;
import com.solvitra.pikura.obj.UserContact;
import com.solvitra.pikura.util.InviteFriendsUtil;
import com.solvitra.pikura.util.Rater;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SettingsActivity extends ActionBarListActivity implements AsyncTaskHandleable{
	/**
	 * Only getCounter and modifyCounter touch this; the class itself never changes it.
	 */
	private int counter = 0;
	private SettingsAdapter adapter;
	private Context context;
	private MenuItem menuItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.settings_activity);
				        
        // The order of the add calls is the order of the rows on screen; the second argument is
        // the row type tested in onListItemClick.
        final ArrayList<Setting> response = new ArrayList<Setting>();
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
        // Account-related rows appear only when SharedPreferencesManager reports a logged-in user.
        if(spm.isLogged(context)){
        	response.add(new Setting(getString(R.string.sharing_enabled), 0));
        	response.add(new Setting(getString(R.string.invite_contacts), 
        			1));
        	response.add(new Setting(getString(R.string.notification_settings), 1));
        	response.add(new Setting(getString(R.string.vinculate_glass), 1));
        	response.add(new Setting(getString(R.string.action_logout), 1));
        }
        
        response.add(new Setting(getString(R.string.other_settings), 0));
        response.add(new Setting(getString(R.string.suggestions), 1));   
        response.add(new Setting(getString(R.string.rate_app), 1));
                
        ListView lv = getListView();
		// Divider drawable and height are both cleared so the rows show with no lines between
		// them.
		lv.setDivider(null);
		lv.setDividerHeight(0);
		
		adapter = new SettingsAdapter(this, response);
		
		setListAdapter(adapter);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Setting option = adapter.getItem(position);
		
		// only type 1 entries react to clicks
		if(option.getType() == 1){
			
			// Rows are matched by their text. Both sides use the same string resources, so this
			// works in any locale. Two resources with identical text would always run the first
			// matching branch.
			if(option.getDescription().equals(getString(R.string.invite_contacts))){
				// Contacts are sent to InviteFriendsActivity as one JSON string under "contacts".
				// A null or empty list shows a toast instead of opening the screen.
				final ArrayList<UserContact> emails = InviteFriendsUtil.getContactsWithEmail(context);
				
				if(emails != null && !emails.isEmpty()){
					Intent intent = new Intent(context, InviteFriendsActivity.class);
					intent.putExtra("contacts", new Gson().toJson(emails));
					startActivity(intent);
				}else{
					Toast.makeText(context, R.string.no_email_found, Toast.LENGTH_LONG).show();
				}
				
			}else if(option.getDescription().equals(getString(R.string.notification_settings))){
				Intent intent = new Intent(context, NotificationSettingsActivity.class);
				startActivity(intent);
				
			}else if(option.getDescription().equals(getString(R.string.action_logout))){
				// Builds BASE_URL + USERS_RESOURCE + "/logout".
				String url = WebServiceTask.BASE_URL
						.concat(WebServiceTask.USERS_RESOURCE)
							.concat("/logout");
				
				// RequestInfo(1) routes the reply to the logout branch of handleResponse; menuItem
				// is whatever onCreateOptionsMenu captured.
				WebServiceTask wst = new WebServiceTask(
						WebServiceTask.POST_TASK, this, this,
						new RequestInfo(1),
						menuItem, false);
				
				wst.execute(url);
				
			}else if(option.getDescription().equals(getString(R.string.suggestions))){
				// Opens a mail composer to a fixed support address, with the URL-encoded app name
				// as subject; the chooser lets the user pick a mail app.
				Uri uri = Uri.parse("mailto:info@support.example?subject=" + 
						Uri.encode(context.getString(R.string.app_name)));

				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			    startActivity(Intent.createChooser(intent, "Email"));				
			    
			}else if(option.getDescription().equals(getString(R.string.rate_app))){
				Rater.rateNow(context, null);
				
			}else if(option.getDescription().equals(getString(R.string.vinculate_glass))){
				Intent intent = new Intent(context, VinculateGlassQrActivity.class);
				startActivity(intent);
				
			}
		}
	}
	
	@Override
	public void handleResponse(RequestInfo requestInfo, String json) {		
		// For request code 1, the stored login is cleared whatever the JSON body contains.
		// Exceptions from the clearing or from finish() are only printed.
		int requestCode = requestInfo.getRequestCode();
		
		try{
			// 1: logout request
			if(requestCode == 1){
				try {
					//clear all user account data and finish activity
					SharedPreferencesManager.getInstance().clearLoggedUser(context);
					
					finish();					
				} catch (Exception e) {e.printStackTrace();}				
			}					
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
				
		// Kept only so the logout WebServiceTask can be given it.
		menuItem = menu.findItem(R.id.action_refresh);
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	    	break;
	    }
	    
	    // Returns true for every item, handled or not.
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
	public void modifyCounter(int n) {
		counter += n;
	}
}
