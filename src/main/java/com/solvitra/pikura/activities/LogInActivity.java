/*
 * Signs the user in with email and password against the users login endpoint and stores the
 * returned credentials. login checks that both fields are filled, then posts them, adding the
 * device language when it is a two-letter code. The reply arrives in handleResponse under request
 * code 1. A reply with a positive id and a non-blank token saves the token and user id, registers
 * for notifications and closes the screen with RESULT_OK. Any other parsed reply marks the
 * password field with an incorrect-login error. The sync menu item captured in onCreateOptionsMenu
 * is handed to the request and stays null until the menu has been built.
 */
package com.solvitra.pikura.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.solvitra.pikura.R;
import com.solvitra.pikura.notifications.NotificationsManager;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.Locale;

public class LogInActivity extends ActionBarActivity implements AsyncTaskHandleable {
	private EditText emailField;
	private EditText passwordField;
	/**
	 * Sync item from the inflated menu, handed to each login WebServiceTask; null before
	 * onCreateOptionsMenu runs.
	 */
	private MenuItem menuItem;
	
	private int counter = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_in);
		passwordField = (EditText) findViewById(R.id.password_field);
		emailField = (EditText) findViewById(R.id.email_field);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 *  Callback method to start the login procedure
	 *  Creates the request and starts the background task.
	 *  
	 * @param v
	 */
	public void login(View v) {
		// Whitespace-only input counts as empty; the else-if chain flags only the first empty
		// field, so an empty password is reported only once the email is filled.
		if (emailField.getText().toString().trim().equals("")) {
			emailField.setError(getString(R.string.log_in_empty_field_warning));
		} else if (passwordField.getText().toString().trim().equals("")) {
			passwordField.setError(getString(R.string.log_in_empty_password_warning));
		} else {
			String urlString = WebServiceTask.BASE_URL.concat(WebServiceTask.USERS_RESOURCE)
					.concat("/login");
			WebServiceTask request = new WebServiceTask(WebServiceTask.POST_TASK,
					this, this, new RequestInfo(1),
					menuItem, false);
			// Values are sent untrimmed even though the emptiness checks trim them.
			request.addNameValuePair("email", emailField.getText().toString());
			request.addNameValuePair("password", passwordField.getText().toString());
			String lang = Locale.getDefault().getLanguage();
			// Only two-letter language codes such as "es" are sent; an empty code or a
			// three-letter code is left out and no language parameter is added.
			if (lang != null && lang.length() == 2) {
				request.addNameValuePair("language", lang);
			}
			// The request's reply returns through handleResponse with request code 1.
			request.execute(urlString);
		}
	}

	/**
	 * Starts the password recovery screen
	 * 
	 * @param v
	 */
	public void recoverPassword(View v) {
		startActivity(new Intent(this, PasswordRecoveryActivity.class));
	}
	

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.log_in, menu);
		// Captured so later login requests can pass this item to WebServiceTask.
		menuItem = menu.findItem(R.id.menuitem_sync);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 *  Handles the server response for the login request. If the user was successful
	 *  logged-in, the authentication token and user id are saved to shared preferences.
	 */
	@Override
	public void handleResponse(RequestInfo info, String result) {
		// if user was not logged in, show error
		switch (info.getRequestCode()) {
		
		// Code 1 is the login request; no other code is handled.
		case 1:
			LoginResponse loginResponse;
			try {
				loginResponse = new Gson().fromJson(result, LoginResponse.class);
				// Rejects a null parse result (Gson gives null for empty input), an id of zero or
				// below, and a missing or blank token.
				if (loginResponse == null || loginResponse.getId() <= 0 || loginResponse.getToken() == null
						|| loginResponse.getToken().trim().equals("")) {
					passwordField.setError(getString(R.string.incorrect_login_message));
				} else {
					String token = loginResponse.getToken();
					long userId = loginResponse.getId();
					// The credentials are saved before notification registration and before the
					// screen closes.
					SharedPreferencesManager.getInstance().saveAuthToken(this, token);
					SharedPreferencesManager.getInstance().saveUserId(this, userId);
					NotificationsManager.getInstance(this).register();
					// RESULT_OK with an empty intent tells the launching activity that login
					// succeeded.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			} catch (Exception e) {
				// Malformed JSON lands here: the error is only printed and the screen stays open
				// with no message to the user.
				e.printStackTrace();
			}
			break;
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
