/*
 * Registration form that prefills email and name from the device's accounts and owner profile, and
 * checks that name, email and password are not blank. It POSTs the fields to the users resource
 * with request code 2. A reply with a positive id and a non-blank token is stored as the session,
 * notification registration runs, and the screen finishes. Any picturePath passed in is handed
 * back in the result, including after a successful login through the login link.
 */
package com.solvitra.pikura.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.Menu;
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
import java.util.regex.Pattern;

public class RegisterActivity extends ActionBarActivity implements AsyncTaskHandleable {

	private EditText passwordField;
	private EditText emailField;
	private EditText nameField;
	private String picturePath;
	private MenuItem refreshMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		// picturePath is optional; it is only carried through and returned to the caller.
		if(getIntent().getExtras()!=null){
			picturePath = getIntent().getExtras().getString("picturePath");
		}

		passwordField = (EditText) findViewById(R.id.editText_password);
		emailField = (EditText) findViewById(R.id.editText_email);
		nameField = (EditText) findViewById(R.id.editText_name);

		fillRegistrationData();

		// focus on edit text fields that need it
		if (nameField.getText().toString().equals("")) {
			nameField.requestFocus();

		} else if (emailField.getText().toString().equals("")) {
			emailField.requestFocus();

		} else {
			passwordField.requestFocus();
		}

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

	public void login(View v) {
		startActivityForResult(new Intent(this, LogInActivity.class), 1);
	}

	/**
	 * Only the first blank field, in the order name, email, password, gets an error. Blankness is
	 * tested on trimmed text, but the untrimmed values are sent.
	 */
	public void register(View v) {
		// send this data to server
		if (nameField.getText().toString().trim().equals("")) {
			nameField.setError(getString(R.string.fill_in_name));
		} else if (emailField.getText().toString().trim().equals("")) {
			emailField.setError(getString(R.string.fillin_email));
		} else if (passwordField.getText().toString().trim().equals("")) {
			passwordField.setError(getString(R.string.fillin_password));
		} else {
			String url = WebServiceTask.BASE_URL.concat(WebServiceTask.USERS_RESOURCE);
			
			WebServiceTask task = new WebServiceTask(WebServiceTask.POST_TASK, this, this,
					new RequestInfo(2), refreshMenuItem, false);

			task.addNameValuePair("email", emailField.getText().toString());
			task.addNameValuePair("password", passwordField.getText().toString());
			task.addNameValuePair("name", nameField.getText().toString());
			
			// The language is sent only when its code has two letters, such as "en"; any other
			// length is omitted.
			String language = Locale.getDefault().getLanguage();
			if(language!=null && language.length()==2){
				task.addNameValuePair("language", language);
			}
			
			task.execute(url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.register, menu);

		refreshMenuItem = menu.findItem(R.id.refresh_menu_item);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = false;

		switch (item.getItemId()) {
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
	public void handleResponse(RequestInfo requestInfo, String responseResult) {
		int requestCode = requestInfo.getRequestCode();
		switch (requestCode) {
		case 2:
			try {
				LoginResponse loginResponse = new Gson().fromJson(responseResult, LoginResponse.class);
				// A reply is accepted only with id > 0 and a non-blank token; otherwise the error
				// is shown on the password field, and parse exceptions are only printed.
				if (loginResponse != null && loginResponse.getId() > 0 && loginResponse.getToken() != null && !loginResponse.getToken().trim().equals("")) {
					SharedPreferencesManager.getInstance().saveAuthToken(this, loginResponse.getToken());
					SharedPreferencesManager.getInstance().saveUserId(this, loginResponse.getId());
					
					NotificationsManager.getInstance(this).register();
					
					// A result is set only when a picturePath exists; without one the default
					// result stands.
					if(picturePath!=null){
						Intent i = new Intent();
						i.putExtra("picturePath", picturePath);
						setResult(RESULT_OK,i);
					}
					
					finish();
				} else {
					passwordField.setError(getString(R.string.email_invalid));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Prefills email with the first account name that matches the email pattern. Name comes from
	 * the device owner profile's display name when that account is a Google one on API 14 or
	 * later, or else from the part before '@', so "x@y" gives "x".
	 */
	public void fillRegistrationData() {
		String possibleEmail = "";
		String name = "";
		String fullPrimaryEmail = "";
		String fullPrimaryEmailType = "";

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		try {
			boolean hasAnyEmail = false;
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");

			// Falls back to accounts of every type when no Google account exists.
			if (accounts.length <= 0) {
				accounts = AccountManager.get(this).getAccounts();
			}

			for (int i = 0; i < accounts.length; i++) {

				// hasAnyEmail keeps the first match, so later accounts that match are skipped.
				if (!hasAnyEmail && emailPattern.matcher(accounts[i].name).matches()) {
					possibleEmail = accounts[i].name;
					fullPrimaryEmail = accounts[i].name;
					fullPrimaryEmailType = accounts[i].type;
					hasAnyEmail = true;
				}
			}
			// Name lookup runs only when an email was found.
			if (fullPrimaryEmail.indexOf("@") != -1) {
				if (fullPrimaryEmailType.equals("com.google")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
						Uri profileUri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
								ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
						Cursor pCur = getContentResolver().query(profileUri, projection, null, null,
								null);
						try {
							if (pCur.moveToFirst()) {
								name = pCur.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
							}
						} finally {
							// Closing in finally releases the cursor even if reading the name
							// throws.
							pCur.close();
						}
					}
				}
				if (name.equals("")) {
					name = possibleEmail.substring(0, possibleEmail.indexOf("@"));
				}
			}

		} catch (Exception e) {
			// Any exception leaves both fields blank.
			possibleEmail = "";
			name = "";
		}

		emailField.setText(possibleEmail);
		nameField.setText(name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			// Finishes with RESULT_OK only when login reports OK and a session is actually stored.
			if (resultCode == RESULT_OK && SharedPreferencesManager.getInstance().isLogged(this)) {
				Intent i = new Intent();
				if(picturePath!=null){
					i.putExtra("picturePath", picturePath);
				}
				setResult(RESULT_OK,i);
				finish();
			}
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
	
	/**
	 * Backs the AsyncTaskHandleable counter, changed only by amounts passed to modifyCounter.
	 */
	private int counter = 0;

	@Override
	public int getCounter() {
		return counter;
	}

	@Override
	public void modifyCounter(int add) {
		counter += add;
	}

}
