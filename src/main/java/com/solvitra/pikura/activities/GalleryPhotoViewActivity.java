/*
 * Displays a swipeable set of photos, passed as JSON in the intent, with a bottom bar to like,
 * comment, list likers and optionally jump to the photo's challenge. Likes are applied locally at
 * once, stored in shared preferences on a background thread, and sent as a POST. Four request
 * codes route web replies through handleResponse: 1 like result, 2 full photo info, 3 challenge
 * limit date, 4 list of likers. The pager adapter holds the photo data and per-challenge limit
 * dates that the like button's visibility depends on. finish hands the possibly changed photos
 * back to the caller.
 */
package com.solvitra.pikura.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.PhotoViewPagerAdapter;
import com.solvitra.pikura.adapters.SimpleUserRowAdapter;
import com.solvitra.pikura.notifications.CommonIntentServiceImpl;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengePhotoResponse;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.LikePhotoResponse;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.obj.SimpleUserResponse;
import com.solvitra.pikura.obj.SimpleUserResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.DateVeryLenientDeserializer;

public class GalleryPhotoViewActivity extends Activity implements AsyncTaskHandleable {
	private PhotoViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private View bottomBar;
	private ImageView likeIcon;
	private ProgressBar likeProgress;
	private TextView likeCount;
	private Context context;
	/**
	 * Built once in onCreate and reused each time the likes list is shown.
	 */
	private AlertDialog likesDialog;
	private int counter = 0;
	/**
	 * Read from the intent. It controls the go-to-challenge button and whether finish returns a
	 * result.
	 */
	private boolean showGoToChallenge;
	private SimpleUserRowAdapter likesAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without extras the activity finishes before any field is set, so finish must cope with a
		// null pagerAdapter.
		if(this.getIntent().getExtras() == null) {
			finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// Opening from a photo notification clears the photo notifications.
			if(getIntent().getExtras().getBoolean("from_photo_notif", false)) {
				CommonIntentServiceImpl.clearPhotoNotifications(true);
			}
			
			int pagerStartingPosition;
			
			// On recreation the page saved in onSaveInstanceState wins over the intent's starting
			// position, defaulting to 0.
			if(savedInstanceState == null) {
				pagerStartingPosition = getIntent().getExtras().getInt("position");
			} else {
				pagerStartingPosition = savedInstanceState.getInt("position", 0);
			}
			
			showGoToChallenge = getIntent().getExtras().getBoolean("show_go_to_challenge", false);
			
			String challengeJson = getIntent().getExtras().getString("challenge");
			ChallengeFeedResponseItem challenge = null;
			
			// The challenge is optional; a blank or missing string is treated as no challenge.
			if(challengeJson != null && !challengeJson.trim().equals("")) {
				Gson gson = new Gson();
				challenge = gson.fromJson(challengeJson, ChallengeFeedResponseItem.class);
			}
			
			ArrayList<ChallengePhotoResponseItem> photos = new ArrayList<ChallengePhotoResponseItem>();
			
			// Challenge-format JSON is tried first. A parse error, or a null result making
			// getPhotos throw, falls back to the simple format.
			try {
				Gson gson = new Gson();
				ChallengePhotoResponse challengePhotos = gson.fromJson(this.getIntent().getExtras().getString("photos"), ChallengePhotoResponse.class);
				photos = challengePhotos.getPhotos();
			} catch(Exception e) {
				// Photos may come in the simple format; convert them to challenge photos
				Gson gson = new Gson();
				SimplePhotoResponse simplePhotos = gson.fromJson(this.getIntent().getExtras().getString("photos"), SimplePhotoResponse.class);
				
				for(SimplePhotoResponseItem photo : simplePhotos.getPhotos()) {
					// Converted photos get user id -1, empty strings, zero likes and both flags
					// false. The -1 fails the getIdUser() > 0 test in tryShowLikeButton, so the
					// spinner shows until full info arrives.
					photos.add(new ChallengePhotoResponseItem(photo.getIdChallenge(), photo.getIdPhoto(), -1L, "", "", photo.getSrcPhoto(), 0, 0, false, false));
				}
			}
			
			context = this;
			
			setContentView(R.layout.view_photo_view_pager);
			
			bottomBar = findViewById(R.id.llBottomBar);
			likeIcon = (ImageView) findViewById(R.id.imgLikeIcon);
			likeProgress = (ProgressBar) findViewById(R.id.pbLikes);
			likeCount = (TextView) findViewById(R.id.tvLikeCount);
			
			viewPager = (ViewPager) findViewById(R.id.photo_pager);
			
			ArrayList<SimpleUserResponseItem> likeList = new ArrayList<SimpleUserResponseItem>();
			// The adapter must exist before createLikesDialog, because the dialog's list is bound
			// to it there.
			likesAdapter = new SimpleUserRowAdapter(this, likeList);
			likesDialog = createLikesDialog();
			
			if(showGoToChallenge) {
				findViewById(R.id.get_to_challenge_container).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.get_to_challenge_container).setVisibility(View.GONE);
			}
			
			pagerAdapter = new PhotoViewPagerAdapter(context, photos);
			
			// Stores the limit date per challenge id. tryShowLikeButton needs one present before
			// it shows the like icon.
			if(challenge != null) {
				pagerAdapter.setLimitDate(challenge.getIdChallenge(), challenge.getLimitDate());
			}
			
			viewPager.setAdapter(pagerAdapter);
			
			// Every page change redraws the like icon and count for the newly selected photo.
			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					refreshLikeIcon();
					tryShowLikeButton();
				}
			});
			
			viewPager.setCurrentItem(pagerStartingPosition);
			
			// Covers the starting page, since selecting the already current page (such as 0) may
			// not report a page change.
			refreshLikeIcon();
			tryShowLikeButton();
		}
	}
	
	public void updateLikes(View view) {
		final ChallengePhotoResponseItem selectedResponse = pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem());
		
		if(SharedPreferencesManager.getInstance().isLogged(context)) {
			Calendar currentDate = Calendar.getInstance();
			long currentTime = currentDate.getTime().getTime();
			// A null limit means none is known, and liking is then allowed.
			Long limitDate = pagerAdapter.getChallengeLimitDate(selectedResponse.getIdChallenge());
			
			// Wrapping in Date and calling getTime returns limitDate unchanged. A photo whose
			// limit equals the current millisecond can still be liked, since the test is <=.
			if(limitDate == null || currentTime <= new Date(limitDate).getTime()) {
				String tempUrl = WebServiceTask.BASE_URL + WebServiceTask.PHOTO_RESOURCE + "/" + selectedResponse.getIdPhoto() + "/like";
				
				WebServiceTask wst = new WebServiceTask(WebServiceTask.POST_TASK, this, this, new RequestInfo(1), null, false);
				// One POST to the /like path serves both like and unlike. The local toggle below
				// does not wait for the reply.
				wst.execute(tempUrl);
				
				try {
					// Example: 3 likes, not yet liked, becomes liked with 4. Tapping again reverts
					// to 3 and not liked.
					if(!selectedResponse.isAlreadyLiked()) {
						selectedResponse.setAlreadyLiked(true);
						selectedResponse.setLikes(selectedResponse.getLikes() + 1);
					} else {
						selectedResponse.setAlreadyLiked(false);
						selectedResponse.setLikes(selectedResponse.getLikes() - 1);
					}
					
					// Both preference writes read the item's state after the toggle. They run off
					// the UI thread at minimum priority.
					Thread t = new Thread() {
						@Override
						public void run() {
							SharedPreferencesManager.getInstance().setPhotoLiked(context, selectedResponse.getIdPhoto(), selectedResponse.isAlreadyLiked());
							SharedPreferencesManager.getInstance().setPhotoLikes(context, selectedResponse.getIdPhoto(), selectedResponse.getLikes());
						}
					};
					
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
					
					refreshLikeIcon();
					tryShowLikeButton();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, R.string.challenge_limit_already_reached, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Users who are not logged in are sent to registration, and nothing is sent or
			// changed.
			Intent newIntent = new Intent(this, RegisterActivity.class);
			startActivity(newIntent);
		}
	}
	
	public void commentPhoto(View view) {
		Intent newIntent = new Intent(this, CommentsActivity.class);
		// Uses the photo on the current page at the moment of the tap.
		newIntent.putExtra("photo_id", pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem()).getIdPhoto());
		startActivity(newIntent);
	}
	
	public void goToChallenge(View view) {
		Intent newIntent = new Intent(this, ChallengeActivity.class);
		newIntent.putExtra("challenge_id", pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem()).getIdChallenge());
		startActivity(newIntent);
	}
	
	public void viewLikes(View view) {
		// Old likers are cleared first so the previous photo's names are not shown while the new
		// list loads.
		likesAdapter.clear();
		likesAdapter.notifyDataSetChanged();
		
		likesDialog.show();
		// Called after show, since the list is found through the dialog and its content view is
		// looked up only after it is shown.
		resizeLikesDialog();
		
		// The spinner stays until the code 4 reply hides it.
		likesDialog.findViewById(R.id.pbTemp).setVisibility(View.VISIBLE);
		requestLikes(pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem()).getIdPhoto());
	}
	
	private void resizeLikesDialog() {
		Rect displayRectangle = new Rect();
		Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    
	    // For a visible frame of 1080 x 1920 this gives a list of 972 x 1632 pixels.
	    int desiredWidth = (int) (displayRectangle.width() * 0.90f);
	    int desiredHeight = (int) (displayRectangle.height() * 0.85f);
	    
	    View container = likesDialog.findViewById(R.id.likes_list);
	    
	    ViewGroup.LayoutParams params = container.getLayoutParams();
	    params.height = desiredHeight;
	    params.width = desiredWidth;
	}
	
	/**
	 * Tapping a liker opens that user's profile. Cancelling the dialog re-fetches the current
	 * photo's full info, refreshing its like count and state.
	 */
	private AlertDialog createLikesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.view_likes_dialog, null);
		
		ListView likesList = (ListView) dialogView.findViewById(R.id.likes_list);
		likesList.setAdapter(likesAdapter);
		
		likesList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent newIntent = new Intent(context, ProfileActivity.class);
				newIntent.putExtra("user_id", likesAdapter.getItem(position).getIdUser());
				startActivity(newIntent);
			}
		});
		
		builder.setView(dialogView);
		
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				requestFullPhotoInfo(pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem()).getIdPhoto());
			}
		});
		
		return builder.create();
	}
	
	public void tryShowLikeButton() {
		ChallengePhotoResponseItem selectedResponse = pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem());
		
		// The like icon appears only for a photo with a real user id whose challenge has a limit
		// date stored. Otherwise the spinner stands in for it.
		if(selectedResponse.getIdUser() > 0 && pagerAdapter.hasLimitDateAvailable(selectedResponse.getIdChallenge())) {
			likeProgress.setVisibility(View.INVISIBLE);
			likeIcon.setVisibility(View.VISIBLE);
			
			// The count is hidden at zero likes; at 1 or more it shows the plural text set in
			// refreshLikeIcon.
			if(selectedResponse.getLikes() > 0) {
				likeCount.setVisibility(View.VISIBLE);
			} else {
				likeCount.setVisibility(View.GONE);
			}
		} else {
			likeIcon.setVisibility(View.INVISIBLE);
			likeCount.setVisibility(View.GONE);
			likeProgress.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideShowBottomBar() {
		try {
			// A bar that is INVISIBLE matches neither branch and is left as it is.
			if(bottomBar.getVisibility() == View.GONE) {
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(300);
				anim.setInterpolator(new DecelerateInterpolator());
				
				anim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Made visible when the fade-in starts, so the alpha change from 0 to 1 is
						// seen.
						bottomBar.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {}
				});
				
				bottomBar.startAnimation(anim);
			} else if(bottomBar.getVisibility() == View.VISIBLE) {
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(300);
				anim.setInterpolator(new DecelerateInterpolator());
				
				anim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation){}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation){
						// Set to GONE only once the 300 ms fade-out ends, so the bar stays drawn
						// while fading.
						bottomBar.setVisibility(View.GONE);
					}
				});
				
				bottomBar.startAnimation(anim);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshLikeIcon() {
		ChallengePhotoResponseItem selectedResponse = pagerAdapter.getPhotoByPosition(viewPager.getCurrentItem());
		
		if(selectedResponse.isAlreadyLiked()) {
			likeIcon.setImageResource(R.drawable.ic_like_full);
		} else {
			likeIcon.setImageResource(R.drawable.ic_like);
		}
		
		// The count is passed twice: once to pick the plural form and once as the format argument.
		likeCount.setText(getResources().getQuantityString(R.plurals.photo_likes, selectedResponse.getLikes(), selectedResponse.getLikes()));
	}
	
	public void requestFullPhotoInfo(long idPhoto) {
		String tempUrl = WebServiceTask.BASE_URL + WebServiceTask.PHOTO_RESOURCE + "/" + idPhoto;
		
		// Request code 2: handleResponse merges the reply into the adapter and redraws the like
		// state.
		WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK, this, this, new RequestInfo(2), null, false);
		ConcurrentAsyncTask.execute(wst, tempUrl);
	}
	
	public void requestLimitDate(long idChallenge) {
		String tempUrl = WebServiceTask.BASE_URL + WebServiceTask.CHALLENGES_RESOURCE + "/" + idChallenge;
		
		// Request code 3: the reply's limit date is stored on the adapter for that challenge.
		WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK, this, this, new RequestInfo(3), null, false);
		ConcurrentAsyncTask.execute(wst, tempUrl);
	}
	
	public void requestLikes(long idPhoto) {
		String tempUrl = WebServiceTask.BASE_URL + WebServiceTask.PHOTO_RESOURCE + "/" + idPhoto + "/likes";
		
		// Request code 4: the reply fills the likes dialog's list.
		WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK, this, this, new RequestInfo(4), null, false);
		ConcurrentAsyncTask.execute(wst, tempUrl);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate as the pager's starting position after recreation.
		outState.putInt("position", viewPager.getCurrentItem());
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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
	public void handleResponse(RequestInfo reqInfo, String response) {
		int requestCode = reqInfo.getRequestCode();
        
        if(requestCode == 1) {
            try {
            	Gson gson = new Gson();
            	LikePhotoResponse likePhotoResponse = gson.fromJson(response, LikePhotoResponse.class);
            	
            	// A reply that does not parse to a photo with a positive id is shown as a like
            	// error. The local toggle is kept.
            	if(likePhotoResponse == null || likePhotoResponse.getIdPhoto() <= 0) {
            		Toast.makeText(context, getString(R.string.message_error_liking), Toast.LENGTH_SHORT).show();
            	}
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 2) {
        	try {
        		Gson gson = new Gson();
        		ChallengePhotoResponseItem fullResponse = gson.fromJson(response, ChallengePhotoResponseItem.class);
        		
        		if(fullResponse != null) {
        			// Replaces the adapter's data for this photo, which then drives the icon and
        			// count.
        			pagerAdapter.setFullPhotoInfo(fullResponse);
        			refreshLikeIcon();
        		}
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	// Runs even when parsing fails, so the like button and spinner are always
        	// re-evaluated.
        	tryShowLikeButton();
        } else if(requestCode == 3) {
        	try {
        		GsonBuilder gsonb = new GsonBuilder();
        		// Limit dates in this reply are parsed with the lenient Date deserializer, not
        		// Gson's default date handling.
        		gsonb.registerTypeAdapter(Date.class, new DateVeryLenientDeserializer(this));
        		Gson gson = gsonb.create();
        		
        		ChallengeFeedResponseItem feedResponse = gson.fromJson(response, ChallengeFeedResponseItem.class);
        		
        		if(feedResponse != null) {
        			pagerAdapter.setLimitDate(feedResponse.getIdChallenge(), feedResponse.getLimitDate());
        		}
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	tryShowLikeButton();
        } else if(requestCode == 4) {
        	// The spinner is hidden before parsing, so it goes away even when the reply cannot be
        	// read.
        	likesDialog.findViewById(R.id.pbTemp).setVisibility(View.GONE);
        	
        	try {
        		Gson gson = new Gson();
        		SimpleUserResponse likesResponse = gson.fromJson(response, SimpleUserResponse.class);
        		
        		ArrayList<SimpleUserResponseItem> likesList = likesResponse.getUsers();
        		
        		if(likesList != null) {
        			likesAdapter.clear();
        			likesAdapter.addAll(likesList);
        			likesAdapter.notifyDataSetChanged();
        		}
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
	}
	
	public void finish() {
		try {
			// The result is set only when the go-to-challenge button is hidden. It returns every
			// photo, with updated likes, as JSON under merge_photos.
			if(!showGoToChallenge) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("merge_photos", new Gson().toJson(pagerAdapter.getAllPhotos()));
				setResult(Activity.RESULT_OK, resultIntent);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// super.finish runs even when building the result throws, for example when onCreate
			// finished early and pagerAdapter is null.
			super.finish();
		}
	}
	
	@Override
	public int getCounter() {
		return counter;
	}
	
	@Override
	public void modifyCounter(int value) {
		// Adds value, which may be negative, to the counter with no bounds check.
		counter += value;
	}
}
