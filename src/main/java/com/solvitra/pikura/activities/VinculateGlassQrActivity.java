/*
 * Posts to users/vinculate_glass and shows the outcome in a status text and a QR image.
 * onCreateOptionsMenu captures the refresh item, then sends the request with request code 1.
 * handleResponse parses the reply as a LoginResponse. A positive id with a non-blank token goes to
 * VinculateLoginTask; anything else shows an error and hides the QR image. Static accessors expose
 * both views and the progress methods to code outside the class. counter counts pending
 * operations, and a spinner sits on the refresh item while it is above zero.
 */
package com.solvitra.pikura.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import unnamed.VinculateLoginTask;

public class VinculateGlassQrActivity  extends ActionBarActivity implements AsyncTaskHandleable {
	/**
	 * Number of showProgress calls not yet matched by hideProgress.
	 */
	private int counter = 0;
	private Context context;
	private MenuItem menuItem;
	private ImageView qrImage;
	private TextView statusText;
	
	public static TextView getStatusText(VinculateGlassQrActivity act){
		return act.statusText;
	}
	
	public static ImageView getQrImage(VinculateGlassQrActivity act){
		return act.qrImage;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.vinculate_glass_qr);
		
		statusText = (TextView) findViewById(R.id.statusText);
		qrImage = (ImageView) findViewById(R.id.qrImage);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
				
		menuItem = menu.findItem(R.id.action_refresh);
		
		// Sent here, not in onCreate, so the refresh item is available to the WebServiceTask.
		requestVinculation();
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean r = true;
	    
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	    	break;
	    	
	    default:
	    	// Items other than home fall back to the default handling and return its result.
	    	r = super.onOptionsItemSelected(item);
	    }
	    
	    return r;
	}
	
	private void requestVinculation(){
		String url = WebServiceTask.BASE_URL
				.concat(WebServiceTask.USERS_RESOURCE)
					.concat("/vinculate_glass");
		
		WebServiceTask wst = new WebServiceTask(
				WebServiceTask.POST_TASK, this, this,
				new RequestInfo(1),
				menuItem, false);
		
		ConcurrentAsyncTask.execute(wst, url);
	}
	
	@Override
	public void handleResponse(RequestInfo requestInfo, String json) {		
		int requestCode = requestInfo.getRequestCode();
		
		try{
			// 1: vinculation request
			if(requestCode == 1){
				try {
					LoginResponse loginResponse = new Gson().fromJson(json, LoginResponse.class);					
					// All three checks must pass. For example, an id of 0, a null token or a token
					// of "   " all take the error branch.
					if(loginResponse != null && loginResponse.getId() > 0 && loginResponse.getToken() != null && !loginResponse.getToken()
							.trim().equals("")){
					
						new VinculateLoginTask(this).execute(loginResponse);			
					}else{
						// On failure the QR image is removed from the layout and only the error
						// text is shown.
						statusText.setText(R.string.vinculate_glass_error);
						qrImage.setVisibility(View.GONE);
						statusText.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {e.printStackTrace();}				
			}					
		} catch (Exception e) {e.printStackTrace();}
	}
	
	public static void showProgressFor(VinculateGlassQrActivity act){
		act.showProgress();
	}
	
	/**
	 * Installs the spinner only when the count goes from 0 to 1, so overlapping operations share
	 * one spinner. The count goes up even when menuItem is null. For example, two calls give
	 * counter 2 with one inflation.
	 */
	private void showProgress(){
		if(getCounter() == 0){
	    	try {
	    		if(menuItem != null){
	    			// The item is made visible because hideProgress hides it when the count
	    			// reaches zero.
	    			if(!menuItem.isVisible()){
		    			menuItem.setVisible(true);
		    		}
	    			
	    			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
	    					Context.LAYOUT_INFLATER_SERVICE);
	    			View refreshView = inflater.inflate(R.layout.refresh_action_provider, null);
	    			
	    			MenuItemCompat.setActionView(menuItem, refreshView);
	    		}    		
	    	} catch (Exception e) {e.printStackTrace();}
		}
		
		modifyCounter(1);
	}
	
	public static void hideProgressFor(VinculateGlassQrActivity act){
		act.hideProgress();
	}
	
	/**
	 * Decrements first, then removes the spinner and hides the refresh item only when the count is
	 * back to 0. Each call should match an earlier showProgress.
	 */
	private void hideProgress(){
		modifyCounter(-1);
		if(getCounter() == 0){
			if(menuItem != null){
	    		try {
	    			MenuItemCompat.setActionView(menuItem, null);
	    			menuItem.setVisible(false);
	    		} catch (Exception e) {e.printStackTrace();}
	    	}			
		}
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
