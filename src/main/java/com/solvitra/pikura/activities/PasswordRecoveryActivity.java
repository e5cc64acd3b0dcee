/*
 * Sends a password recovery request for an email address and closes at once. recover trims the
 * input, rejects anything that doesn't match Android's email pattern, then posts the email, and
 * the device language if it is a two-letter code, to the users password_recovery endpoint. The
 * recovery toast shows and the screen closes without waiting for the reply, and handleResponse is
 * empty.
 */
package com.solvitra.pikura.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Locale;

public class PasswordRecoveryActivity extends ActionBarActivity implements AsyncTaskHandleable{

	private EditText emailField;
	private int counter = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_recovery);
		emailField = (EditText) findViewById(R.id.recovery_email_field);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	public void recover(View v) {
		String email = emailField.getText().toString().trim();
		// Empty input or text that fails Patterns.EMAIL_ADDRESS shows the error and sends no
		// request.
		if (email.equals("") || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			emailField.setError(getString(R.string.invalid_email_warning));
		} else {
            String recoverUrl = WebServiceTask.BASE_URL.concat(WebServiceTask.USERS_RESOURCE)
                    .concat("/password_recovery");
		    WebServiceTask request = new WebServiceTask(WebServiceTask.POST_TASK,
		            this, this, new RequestInfo(1), null, false);
		    request.addNameValuePair("email", email);
		    String lang = Locale.getDefault().getLanguage();
		    // Only two-letter language codes are sent; an empty or three-letter code is left out.
		    if (lang != null && lang.length() == 2) {
		        request.addNameValuePair("language", lang);
		    }
		    request.execute(recoverUrl);
		    // The toast and finish follow execute directly, so the success message shows before
		    // any reply and whatever the server answers.
		    Toast.makeText(this, getString(R.string.recovery_message), Toast.LENGTH_LONG).show();
		    finish();
		}
	}


	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated, so home is the only item onOptionsItemSelected receives.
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
	 * The recovery reply is ignored, because the screen has already closed by the time it could
	 * arrive.
	 */
	@Override
	public void handleResponse(RequestInfo info, String result) {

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
