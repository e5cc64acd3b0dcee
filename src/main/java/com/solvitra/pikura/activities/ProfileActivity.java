/*
 * Shows one user's profile, with counters, name, picture and two switchable fragments listing that
 * user's photos and challenges, plus a button that either edits the profile or follows and
 * unfollows. onCreate fills the views from the locally stored user, adds both fragments to one
 * container and shows the photos tab. The network reload starts only once onCreateOptionsMenu runs
 * refreshFragments(true). Web service replies come back through handleResponse and are routed by
 * request code: 1 replaces the user and redraws it, and 4 flips the follow state locally. Static
 * fields and static accessors expose this instance, its private user, id and context, and two DAOs
 * to other classes.
 */
package com.solvitra.pikura.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.dao.DAOChallenges;
import com.solvitra.pikura.dao.DAOPhotos;
import com.solvitra.pikura.dao.DAOUsers;
import com.solvitra.pikura.fragments.ProfileChallengesFragment;
import com.solvitra.pikura.fragments.ProfilePhotosFragment;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.notifications.CommonIntentServiceImpl;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.UserResponse;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import unnamed.EditProfileClickListener;
import unnamed.FollowClickListener;
import unnamed.ProfileSaveThread;
import unnamed.FollowUpdateThread;

public class ProfileActivity extends ActionBarActivity implements AsyncTaskHandleable {

	private Button actionButton;
	private TextView followersView;
	private ImageView photoView;
	/**
	 * Assigned in onCreate, only on the branch that has extras, so it points to the latest such
	 * instance.
	 */
	public static ProfileActivity PROFILE_ACTIVITY;
	private Context context;
	private UserResponse user;
	private long userId;
	public static DAOPhotos DAO_PHOTOS;
	public static DAOChallenges DAO_CHALLENGES;
	private ProfilePhotosFragment photosFragment;
	private ProfileChallengesFragment challengesFragment;
	private Button photosTabButton, challengesTabButton;
	private MenuItem refreshMenuItem;
	
	/**
	 * The login state when the profile was created; after settings returns, onActivityResult
	 * compares it with the current state.
	 */
	private boolean wasLogged;

	/**
	 * These static accessors let code outside this class read the private state of a given
	 * instance.
	 */
	public static long userIdOf(ProfileActivity activity) {
		return activity.userId;
	}

	public static UserResponse userOf(ProfileActivity activity) {
		return activity.user;
	}

	public static Context contextOf(ProfileActivity activity) {
		return activity.context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// Without extras there is no user id, so the activity finishes at once without a layout,
		// and every view and fragment field stays null.
		if (getIntent().getExtras() != null) {
			DAO_PHOTOS = DAOPhotos.getInstance(this);
			DAO_CHALLENGES = DAOChallenges.getInstance(this);
			userId = getIntent().getExtras().getLong("user_id");			
			
			// Opening from a follow notification clears the pending follow notifications first.
			if(getIntent().getExtras().getBoolean("from_follow_notif", false)){
				CommonIntentServiceImpl.clearFollowNotifications(true);
			}
			
			// Uses the locally stored copy, which may be null; refreshUserInfo then does nothing
			// until the request-code-1 reply arrives.
			user = DAOUsers.getInstance(context).getUser(userId);

			PROFILE_ACTIVITY = this;
			
			wasLogged = SharedPreferencesManager.getInstance().isLogged(context);

			setContentView(R.layout.activity_profile);

			actionButton = (Button) findViewById(R.id.profile_action_button);
			photoView = (ImageView) findViewById(R.id.photo_profile);
			followersView = (TextView) findViewById(R.id.for_followers_count);			

			refreshUserInfo();
			
			// refreshMenuItem is assigned only in onCreateOptionsMenu, so this block acts only if
			// that has already run.
			if(refreshMenuItem!=null){
				refreshMenuItem.setVisible(true);
				refreshMenuItem.setEnabled(true);
			}

			// Each fragment gets the user id in its own bundle and both go into the same
			// container; the tabs then switch between them with hide and show instead of replacing
			// them.
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			photosFragment = new ProfilePhotosFragment();
			Bundle args = new Bundle(1);
			args.putLong("user_id", userId);
			photosFragment.setArguments(args);
			challengesFragment = new ProfileChallengesFragment();
			args = new Bundle(1);
			args.putLong("user_id", userId);
			challengesFragment.setArguments(args);
			t.add(R.id.fragmentContainer, photosFragment);
			t.add(R.id.fragmentContainer, challengesFragment);
			t.commit();

			photosTabButton = (Button) findViewById(R.id.photosTabButton);
			challengesTabButton = (Button) findViewById(R.id.challengesTabButton);

			// The View argument is unused, so null is enough; photos is the default tab.
			showPhotosFragment(null);

			// Edit is offered only when the id matches the stored own id and a session is active;
			// every other case gets the follow listener.
			if (userId == SharedPreferencesManager.getInstance().getUserId(this) && SharedPreferencesManager.getInstance().isLogged(context)) {
				actionButton.setText(getString(R.string.edit_profile));
				actionButton.setOnClickListener(new EditProfileClickListener(this));
			} else {
				actionButton.setText(getString(R.string.follow));
				actionButton.setOnClickListener(new FollowClickListener(this));
			}

			ActionBar actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} else {
			finish();
		}
	}

	/**
	 * Hides the challenges fragment and shows photos, with each operation added only when needed,
	 * then marks the tab buttons and lets both fragments update without resetting.
	 */
	public void showPhotosFragment(View v) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (!challengesFragment.isHidden()) {
			t.hide(challengesFragment);
		}
		if (photosFragment.isHidden()) {
			t.show(photosFragment);
		}
		t.commit();
		challengesTabButton.setSelected(false);
		photosTabButton.setSelected(true);
		refreshFragments(false);
	}

	public void showChallengesFragment(View v) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (!photosFragment.isHidden()) {
			t.hide(photosFragment);
		}
		if (challengesFragment.isHidden()) {
			t.show(challengesFragment);
		}
		t.commit();
		photosTabButton.setSelected(false);
		challengesTabButton.setSelected(true);
		refreshFragments(false);
	}

	/**
	 * For user id 42 the URL ends in USERS_RESOURCE + "/42"; request code 1 sends the reply to the
	 * first case of handleResponse.
	 */
	private void loadUser() {
		String url = WebServiceTask.BASE_URL.concat(WebServiceTask.USERS_RESOURCE).concat("/" + userId);
		WebServiceTask task = new WebServiceTask(WebServiceTask.GET_TASK, this, this, new RequestInfo(
				1), refreshMenuItem, true);
		ConcurrentAsyncTask.execute(task, url);
	}

	public static void followUser(ProfileActivity activity) {
		activity.follow();
	}

	/**
	 * Users without a session are sent to registration. Otherwise this POSTs to ".../{id}/follow"
	 * with request code 4, and the same call serves both follow and unfollow, because
	 * handleResponse toggles the state.
	 */
	private void follow() {
		if(SharedPreferencesManager.getInstance().isLogged(context)){
			String url = WebServiceTask.BASE_URL.concat(WebServiceTask.USERS_RESOURCE).concat("/" + userId).concat("/follow");
			WebServiceTask task = new WebServiceTask(WebServiceTask.POST_TASK, this, this, new RequestInfo(
					4), refreshMenuItem, true);
			task.execute(url);
		}
		else
			startActivity(new Intent(this,RegisterActivity.class));
	}

	@Override
	public void handleResponse(RequestInfo requestInfo, String responseResult) {
		int requestCode = requestInfo.getRequestCode();
		
		// Any exception, such as a parse failure or a null user, is printed and leaves the views
		// as they were.
		switch (requestCode) {
		case 1:
			try {
				// Replaces the user with the parsed reply, redraws it, then saves in a background
				// thread at priority MIN_PRIORITY + 2, which is 3.
				user = new Gson().fromJson(responseResult, UserResponse.class);
				refreshUserInfo();
				
				Thread t = new ProfileSaveThread(this);
				t.setPriority(Thread.MIN_PRIORITY + 2);
				t.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				
				// The reply body is not read; success alone flips the state. For example, not
				// followed with 10 followers becomes followed with 11 and the button reads
				// "unfollow", while an unfollow from 0 stays at 0 because of the clamp.
				user.setAlreadyFollowed(!user.isAlreadyFollowed());
				int followers;
				
				if (!user.isAlreadyFollowed()) {
					actionButton.setText(getString(R.string.follow));
					followers = user.getFollowers() - 1;
					if (followers < 0)
						followers = 0;
				} else {
					actionButton.setText(getString(R.string.unfollow));
					followers = user.getFollowers() + 1;
				}
				user.setFollowers(followers);
				
				followersView.setText("" + followers);
				
				// Started only after the in-memory user and the views have been updated.
				Thread t = new FollowUpdateThread(this);
				t.setPriority(Thread.MIN_PRIORITY + 2);
				t.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Reads the count as shown on screen, so a displayed "0" keeps the list closed.
	 */
	public void viewWon(View v) {
		if (!((TextView) findViewById(R.id.for_won_count)).getText().toString().equals("0")) {
			Intent i = new Intent(this, WonChallengesActivity.class);
			i.putExtra("user_id", userId);
			startActivity(i);
		}
	}

	public void viewFollowers(View v) {
		if (!((TextView) findViewById(R.id.for_followers_count)).getText().toString().equals("0")) {
			Intent i = new Intent(this, FollowersActivity.class);
			i.putExtra("user_id", userId);
			startActivity(i);
		}
	}

	public void viewFollowing(View v) {
		if (!((TextView) findViewById(R.id.for_following_count)).getText().toString().equals("0")) {
			Intent i = new Intent(this, FollowingActivity.class);
			i.putExtra("user_id", userId);
			startActivity(i);
		}
	}

	/**
	 * Shows a toast when there is no user, the photo path is blank, or the image view still shows
	 * the ic_camera placeholder, compared by ConstantState; otherwise it opens the zoom screen
	 * with the photo path.
	 */
	public void zoomPhoto(View v) {
		if (user == null || user.getProfilePhotoSrc() == null
				|| user.getProfilePhotoSrc().trim().equals("")
				|| photoView.getDrawable().getConstantState().equals(
						context.getResources().getDrawable(R.drawable.ic_camera)
								.getConstantState())) {
			Toast.makeText(context, R.string.toast_no_photo, Toast.LENGTH_SHORT).show();
		} else {
			Intent myIntent = new Intent(context, ZoomPhotoActivity.class);
			myIntent.putExtra("photo_path", user.getProfilePhotoSrc());
			startActivity(myIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Captures the refresh item that web tasks receive, and hides settings on other users'
		// profiles; refreshFragments(true) here starts the first network load of the user.
		getMenuInflater().inflate(R.menu.details, menu);

		refreshMenuItem = menu.findItem(R.id.refresh_menu_item);
		
		if (userId != SharedPreferencesManager.getInstance().getUserId(this)) {
			MenuItem item = menu.findItem(R.id.action_settings);
			item.setVisible(false);
		}

		refreshFragments(true);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Writes the counters, name, shutter points and action label, then loads the photo with
	 * ic_camera as the placeholder; it does nothing while user is null.
	 */
	public void refreshUserInfo() {
		if (user != null) {
			((TextView) findViewById(R.id.for_won_count)).setText("" + user.getWon());
			((TextView) findViewById(R.id.for_followers_count)).setText("" + user.getFollowers());
			((TextView) findViewById(R.id.for_following_count)).setText("" + user.getFollowing());
			((TextView) findViewById(R.id.for_user_name)).setText(user.getName());

			// Uses the same own-profile test as onCreate, but changes only the label, not the
			// click listener.
			if (userId == SharedPreferencesManager.getInstance().getUserId(this) && SharedPreferencesManager.getInstance().isLogged(context)) {
				actionButton.setText(getString(R.string.edit_profile));
			} else {
				if (!user.isAlreadyFollowed())
					actionButton.setText(getString(R.string.follow));
				else
					actionButton.setText(getString(R.string.unfollow));
			}

			ImageView imageView = (ImageView) findViewById(R.id.photo_profile);
			((TextView) findViewById(R.id.for_shutter_points_count)).setText("" + user.getShutterPoints());

			ImageLoader il = ImageLoader.getInstance(getApplicationContext());
			il.DisplayImage(user.getProfilePhotoSrc(), imageView, getResources()
					.getDrawable(R.drawable.ic_camera));
		}
	}
	
	/**
	 * With reset true, photo paging restarts and the user is fetched again; both fragments are
	 * asked to update either way.
	 */
	public void refreshFragments(boolean reset){
		if(reset){
			photosFragment.resetCurrentPage();
			loadUser();
		}
		photosFragment.updateUserPhotos(reset);
		challengesFragment.updateUserChallenges(reset);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isSelected = false;

		switch (item.getItemId()) {
		case R.id.action_settings:
			// Request code 5 is matched in onActivityResult to detect a logout made in settings.
			startActivityForResult(new Intent(this, SettingsActivity.class), 5);
			isSelected = super.onOptionsItemSelected(item);
			break;
		case R.id.refresh_menu_item:
			refreshFragments(true);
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
	
	public MenuItem getRefreshMenuItem(){
		return refreshMenuItem;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the profile only when the user was logged in at creation and no longer is.
		if(requestCode == 5){
			if(!SharedPreferencesManager.getInstance().isLogged(context)){
				if(wasLogged)
					finish();
			}
		} else if(requestCode==6){
			if(resultCode==RESULT_OK){
				String newName = data.getStringExtra("new_name");
				String newPhoto = data.getStringExtra("new_photo");
				
				if(newName!=null && !newName.trim().equals("")){
					user.setName(newName);
					((TextView) findViewById(R.id.for_user_name)).setText(user.getName());
				}
				
				if(newPhoto!=null && !newPhoto.trim().equals("")){
					user.setProfilePhotoSrc(newPhoto);
					ImageView imageView = (ImageView) findViewById(R.id.photo_profile);
					ImageLoader il = ImageLoader.getInstance(getApplicationContext());
					il.DisplayImage(user.getProfilePhotoSrc(), imageView, context
							.getResources().getDrawable(R.drawable.ic_camera));
				}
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
	 * Backs the AsyncTaskHandleable counter; it changes only by the amounts callers pass to
	 * modifyCounter.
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
