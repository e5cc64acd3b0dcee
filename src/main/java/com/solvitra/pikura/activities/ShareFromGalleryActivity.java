package com.solvitra.pikura.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.SearchRowAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SearchResponse;
import com.solvitra.pikura.obj.SearchResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.ImageUtils;
import com.solvitra.pikura.util.SharedPreferencesManager;
import com.solvitra.pikura.util.WebServiceTask;
import com.solvitra.pikura.views.SearchViewCustomization;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import unnamed.ShareDialogNegativeListener;
import unnamed.ShareDialogPositiveListener;
import unnamed.ShareSearchQueryListener;

public class ShareFromGalleryActivity extends ActionBarListActivity implements AsyncTaskHandleable {

	private String query;
	private int counter = 0;
	private SearchRowAdapter adapter;
	private Context context;
	private MenuItem menuItem;
	/**
	 * Static, so its value outlives a single instance; onCreate resets it to null on each
	 * creation.
	 */
	private static Uri sharedImageUri;
	/**
	 * Set by shareImage and read by uploadPhoto and by the code 2 branch of handleResponse, which
	 * deletes that file.
	 */
	private static String savedImagePath;
	/**
	 * Stays -1 until a challenge row is tapped while an image is pending.
	 */
	private long challengeId;
	private AlertDialog dialog = null;
	
	/**
	 * Static setter for outside callers; it does not search, so triggerSearch must follow.
	 */
	public static void setQuery(ShareFromGalleryActivity act, String query){
		act.query = query;
	}
	
	/**
	 * Exposes the confirmation dialog to callers outside the class.
	 */
	public static AlertDialog getDialog(ShareFromGalleryActivity act){
		return act.dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Cleared first so a URI left by an earlier share does not carry into a launch that has no
		// image.
		sharedImageUri = null;
		challengeId = -1;
		
		// Built before the layout; it depends on context, which is set just above.
		dialog = createDialog();
		
		setContentView(R.layout.listview_activity);
		
		Bundle extras = getIntent().getExtras();
		query = extras.getString("query");
		
		if(query == null){
			query = "";
		}
		
		final ArrayList<SearchResponseItem> response = new ArrayList<SearchResponseItem>();
		adapter = new SearchRowAdapter(this, response);

		setListAdapter(adapter);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        
        if (Intent.ACTION_SEND.equals(action) && type != null) {
        	if(type.startsWith("image/")){
        		sharedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        		
        		if(sharedImageUri != null){
        			SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
        			// Without a login the register screen opens on top; this activity stays below
        			// it in the back stack.
        			if(!spm.isLogged(context)){
        				Intent im = new Intent(this, RegisterActivity.class);
        				startActivity(im);
        			}
        		}
        	}
        }
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
				
		// Only challenge rows (type 2) react, and only while a shared image is pending.
		short resultType = adapter.getItem(position).getResultType();
		
		// 2: challenge result
		if(resultType == 2){
			if(sharedImageUri != null){
				challengeId = adapter.getItem(position).getId();
				
				String desc = adapter.getItem(position).getDescription();
				
				// Long descriptions are cut to 112 characters plus "...", 115 in total. A
				// 200-character description becomes 115; one of exactly 115 stays unchanged.
				if(desc.length() > 115){
					desc = desc.substring(0, 112);
					desc += "...";
				}
				
				// The description is put into the string resource's format slot, replacing the
				// dialog's generic message from createDialog.
				dialog.setMessage(String.format(context.getResources().getString(R.string.want_to_share_from_gallery), desc));
				dialog.show();
			}
		}
	}
	
	public static void triggerSearch(ShareFromGalleryActivity act){
		act.search();
	}
	
	/**
	 * Unlike the general search screen, there is no minimum length: any non-empty query is sent.
	 * An empty query with a pending image only shows the sharing label; an empty query without an
	 * image changes nothing.
	 */
	private void search(){		
		if(query != null && !query.equals("")){				
			adapter.clear();
			adapter.notifyDataSetChanged();
			
			TextView searchResults = (TextView)findViewById(R.id.searchResults);
			searchResults.setText(getString(R.string.searchedFor) + " \"" + query + "\"");
			
			String url = WebServiceTask.BASE_URL
					.concat(WebServiceTask.SEARCH_RESOURCE);
			
			WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK,
					this, this, new RequestInfo(1), menuItem, true);
			wst.addNameValuePair("q", query);
			// Restricts the results to challenges, the only row type onListItemClick acts on.
			wst.addNameValuePair("type", "challenges");
			
			ConcurrentAsyncTask.execute(wst, url);
			
		}else if(sharedImageUri != null){
			TextView searchResults = (TextView)findViewById(R.id.searchResults);
			searchResults.setText(getString(R.string.searchedForSharing));
		}
	}
	
	@Override
	public void handleResponse(RequestInfo reqInfo, String json) {
		int requestCode = reqInfo.getRequestCode();
		
		// Request code 1 refills the list; code 2 is the upload reply from uploadPhoto.
		try {
			// 1: search request, 2: photo upload
			if(requestCode == 1){
				try {
					SearchResponse sr = new Gson().fromJson(json, SearchResponse.class);			
					// A parse failure throws before the adapter is cleared, so the previous rows
					// remain.
					final ArrayList<SearchResponseItem> response = sr.getResults();				
					
					if(response != null && response.isEmpty()){
						TextView emptyText = (TextView) findViewById(android.R.id.empty);
						emptyText.setText(R.string.noResultsFound);
					}
					
					adapter.clear();
					adapter.addAll(response);
					adapter.notifyDataSetChanged();
					
				} catch (Exception e) {e.printStackTrace();}
			}else if(requestCode == 2){
				try {					
					//delete the saved image
					File savedImageFile = new File(savedImagePath);
					if(savedImageFile.exists()){
						savedImageFile.delete();
					}
					// Cleared so later taps on challenge rows no longer offer the share dialog.
					sharedImageUri = null;
					
					Intent intent = new Intent(context, ChallengeActivity.class);
					// challengeId is still the row chosen before the upload, so the user lands on
					// that challenge.
					intent.putExtra("challenge_id", challengeId);
					startActivity(intent);					
				} catch (Exception e) {e.printStackTrace();}
			}		
		} catch (Exception e) {e.printStackTrace();}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.challenges, menu);
		
		menuItem = menu.findItem(R.id.action_refresh);
	    
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		SearchViewCustomization.setTextAndHintColor(searchView, context, Color.WHITE);
		
		searchView.setSubmitButtonEnabled(false);
		
		searchView.setOnQueryTextListener(new ShareSearchQueryListener(this));

		// The first search runs here, once the refresh item exists for the WebServiceTask.
		search();
        
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
	    	finish();
	    	break;
	    	
	    case R.id.action_refresh:
	    	search();
	    	break;	        
	    }
	    
	    return true;
	}
	
	public void shareImage(){
		String path = null;
		
		try {
			Uri selectedImage = sharedImageUri;
			
			if(selectedImage.getScheme().equals(ContentResolver.SCHEME_FILE)){
				path = selectedImage.getPath();
			}else{
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// Reads only the first row of the cursor; the DATA column index is looked up by
				// name.
				cursor.moveToFirst();
		
				String filePath = filePathColumn[0];
				path = cursor.getString(cursor.getColumnIndex(filePath));
		
				cursor.close();
			}			
		} catch (Exception e) {	
			e.printStackTrace();
			Toast.makeText(ShareFromGalleryActivity.this, R.string.error_sharing_image, 
					Toast.LENGTH_SHORT).show();
		}

		if(path != null){	
			try {       				
				// The folder is created if missing; the result of mkdirs is not checked, so a
				// failure appears later as an exception on writing.
				File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pikura");
				dir.mkdirs();
				
				// Named by the current time in milliseconds, so repeated shares write separate
				// files.
				File f = new File(dir, System.currentTimeMillis() + ".jpg");
				
				savedImagePath = f.getAbsolutePath();
				
				File source = new File(path);
				FileChannel inChannel = new FileInputStream(source).getChannel();
				FileChannel outChannel = new FileOutputStream(f).getChannel();
				
				// The whole source is copied first, so the later resizing and re-encoding work on
				// the copy and never touch the original.
				outChannel.transferFrom(inChannel, 0, inChannel.size());

				inChannel.close();
				outChannel.close();
				
				Bitmap b = ImageUtils.reduceImage(savedImagePath);
				
				// A non-null result is the corrected bitmap and is written instead of b; null
				// means b is written as is.
				Bitmap fixedRotation = ImageUtils.fixRotation(savedImagePath,
						b);
				
				if(fixedRotation != null){
					//we have to fix the image rotation
					FileOutputStream fos = new FileOutputStream(f);
					// Overwrites the copied file with a JPEG at quality 80.
					fixedRotation.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					
					fos.flush();
					fos.close();
				}else{
					FileOutputStream fos = new FileOutputStream(f);
					b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					
					fos.flush();
					fos.close();
				}
				
				// Reached only if every step above succeeded; any exception shows the error toast
				// instead.
				uploadPhoto();
			} catch (Exception e) {	
				e.printStackTrace();
				Toast.makeText(ShareFromGalleryActivity.this, R.string.error_sharing_image, 
						Toast.LENGTH_SHORT).show();
			}				
		}else{
			Toast.makeText(ShareFromGalleryActivity.this, R.string.error_sharing_image, 
					Toast.LENGTH_SHORT).show();
		}		
	}
	
	/**
	 * Posts the saved file path as "photo" and the chosen challenge id to PHOTO_RESOURCE with
	 * request code 2. It then sends an analytics event; a failure there is only printed and does
	 * not affect the upload.
	 */
	private void uploadPhoto(){
		String url = WebServiceTask.BASE_URL
				.concat(WebServiceTask.PHOTO_RESOURCE);
		
		WebServiceTask pst = new WebServiceTask(WebServiceTask.POST_TASK,
				true, this, this, new RequestInfo(2),
				menuItem, true);
		
		pst.addNameValuePair("photo", savedImagePath);
		// Converts the long id to text for the form field.
		pst.addNameValuePair("challenge_id", challengeId + "");
		
		pst.execute(url);	
		
		try {
			EasyTracker.getInstance(this).send(MapBuilder.createEvent(
					"ui_action",
					"share_from_gallery", 
					"", 
					null).build());
		} catch (Exception e) {e.printStackTrace();}		
	}
	
	/**
	 * Creates the dialog once per activity with a placeholder message that onListItemClick
	 * replaces. It can be dismissed with back, and both buttons get listeners that hold this
	 * activity.
	 */
	private AlertDialog createDialog() {	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(R.string.want_to_share_from_gallery)
		.setPositiveButton(R.string.yes, new ShareDialogPositiveListener(this))
		.setNegativeButton(R.string.no, new ShareDialogNegativeListener(this));
		
		return builder.setCancelable(true).create();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics tracking that onStop ends.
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
