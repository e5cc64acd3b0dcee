/*
 * Stands in for the profile when nobody is logged in, offering registration or login. When either
 * screen returns and a session is now stored, it opens ProfileActivity for the stored own id and
 * closes itself. The shared details menu is reused without its refresh item.
 */
package com.solvitra.pikura.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.google.analytics.tracking.android.EasyTracker;

public class ProfileNotLoggedActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_not_logged);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Request codes 2 and 1 are both accepted in onActivityResult.
	 */
	public void register(View v) {
		startActivityForResult(new Intent(this, RegisterActivity.class), 2);
	}

	public void login(View v) {
		startActivityForResult(new Intent(this, LogInActivity.class), 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.details, menu);

		// There is no profile data here to refresh.
		menu.removeItem(R.id.refresh_menu_item);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = false;

		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			isSelected = super.onOptionsItemSelected(item);
			break;
		case android.R.id.home:
			finish();
			isSelected = true;
			break;
		default:
			isSelected = super.onOptionsItemSelected(item);
			break;
		}

		return isSelected;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is ignored and the stored session is the only test, so a login counts
		// even if the screen that did it set no result.
		if ((requestCode == 1 || requestCode == 2)
				&& SharedPreferencesManager.getInstance().isLogged(this)) {
			Intent i = new Intent(this, ProfileActivity.class);
			i.putExtra("user_id", SharedPreferencesManager.getInstance().getUserId(this));
			startActivity(i);
			finish();
		}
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

}
