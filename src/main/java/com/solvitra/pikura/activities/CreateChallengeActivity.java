package com.solvitra.pikura.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;

import unnamed.ChallengeTypeClickListener;

/**
 * Creates a challenge from a description and an optional category chosen in a list dialog, then
 * returns RESULT_OK to the home screen.
 */
public class CreateChallengeActivity extends ActionBarActivity implements AsyncTaskHandleable {

	private EditText descriptionView;
	private TextView typeLabel;
	private View clearTypeView;
	private Dialog typeDialog;
	/** The chosen category; 0 is none. */
	private int challengeType = 0;
	private int counter = 0;

	public static TextView getTypeLabel(CreateChallengeActivity activity) {
		return activity.typeLabel;
	}

	public static View getClearTypeView(CreateChallengeActivity activity) {
		return activity.clearTypeView;
	}

	public static void setChallengeType(CreateChallengeActivity activity, int challengeType) {
		activity.challengeType = challengeType;
	}

	public static Dialog getTypeDialog(CreateChallengeActivity activity) {
		return activity.typeDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_challenge);
		setTitle(R.string.title_create_challenge);

		descriptionView = (EditText) findViewById(R.id.etChallenge);
		typeLabel = (TextView) findViewById(R.id.tvSelectCategory);
		clearTypeView = findViewById(R.id.ivClearCategory);

		String[] options = { getString(R.string.p_AoD), getString(R.string.p_T),
				getString(R.string.p_Tmr), getString(R.string.p_NatGeo), getString(R.string.p_WoP),
				getString(R.string.p_Pop), getString(R.string.p_Trnd), getString(R.string.p_Ptre),
				getString(R.string.p_Ach), getString(R.string.p_Flg), getString(R.string.p_Places),
				getString(R.string.p_Acc), getString(R.string.p_3D) };
		typeDialog = new AlertDialog.Builder(this).setTitle(R.string.select_category)
				.setItems(options, new ChallengeTypeClickListener(this, options)).create();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public void selectCategory(View v) {
		typeDialog.show();
	}

	public void clearCategory(View v) {
		challengeType = 0;
		typeLabel.setText(R.string.select_category);
		clearTypeView.setVisibility(View.GONE);
	}

	public void createChallenge(View v) {
		String description = descriptionView.getText().toString().trim();
		if (description.equals("")) {
			Toast.makeText(this, R.string.empty_challenge, Toast.LENGTH_SHORT).show();
			return;
		}
		String url = WebServiceTask.BASE_URL.concat(WebServiceTask.CHALLENGES_RESOURCE);
		WebServiceTask task = new WebServiceTask(WebServiceTask.POST_TASK, this, this,
				new RequestInfo(1), null, true);
		task.addNameValuePair("description", description);
		task.addNameValuePair("category", "" + challengeType);
		task.execute(url);
	}

	@Override
	public void handleResponse(RequestInfo requestInfo, String response) {
		if (requestInfo.getRequestCode() == 1) {
			Toast.makeText(this, R.string.challenge_created, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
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
	public void modifyCounter(int offset) {
		counter += offset;
	}
}
