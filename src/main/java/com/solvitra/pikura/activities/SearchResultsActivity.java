/*
 * Shows server search results for a text query in a list, and opens a challenge or a user profile
 * when a row is tapped. The first query comes from the "query" intent extra. setQuery and
 * triggerSearch let code outside the class replace it and run it again, and this activity is
 * handed to the SearchQueryListener on the search view. search() first runs from
 * onCreateOptionsMenu, after the refresh item has been captured for the WebServiceTask. The task's
 * reply comes back through handleResponse with request code 1, which refills the adapter created
 * in onCreate.
 */
package com.solvitra.pikura.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.SearchRowAdapter;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.SearchResponse;
import com.solvitra.pikura.obj.SearchResponseItem;
import com.solvitra.pikura.util.ConcurrentAsyncTask;
import com.solvitra.pikura.util.WebServiceTask;
import com.solvitra.pikura.views.SearchViewCustomization;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.SearchQueryListener;

public class SearchResultsActivity extends ActionBarListActivity implements AsyncTaskHandleable {
	/**
	 * Read and changed only through getCounter and modifyCounter from AsyncTaskHandleable; nothing
	 * in this class changes it.
	 */
	private int counter = 0;
	private SearchRowAdapter adapter;
	private String query;
	private Context context;
	private MenuItem menuItem;	
	
	/**
	 * Static setter so outside code can replace the private query; it does not search by itself,
	 * so triggerSearch must follow.
	 */
	public static void setQuery(SearchResultsActivity act, String query){
		act.query = query;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
				
		setContentView(R.layout.listview_activity);
		
		Bundle extras = getIntent().getExtras();
		// A missing "query" extra is turned into "" below, so search() sees an empty query rather
		// than null.
		query = extras.getString("query");
		
		if(query == null){
			query = "";
		}
		
		// The list starts empty; rows appear only after handleResponse adds the parsed results.
		final ArrayList<SearchResponseItem> response = new ArrayList<SearchResponseItem>();
		adapter = new SearchRowAdapter(this, response);
		
		setListAdapter(adapter);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
				
		// Result types other than 1 and 2 fall through, so the tap does nothing.
		short resultType = adapter.getItem(position).getResultType();
		
		// 2: challenge result, 1: user result
		if(resultType == 2){
			Intent intent = new Intent(context, ChallengeActivity.class);
			intent.putExtra("challenge_id", adapter.getItem(position).getId());
			startActivity(intent);
		}else if(resultType == 1){
			Intent intent = new Intent(context, ProfileActivity.class);
			intent.putExtra("user_id", adapter.getItem(position).getId());
			startActivity(intent);
		}
	}
	
	public static void triggerSearch(SearchResultsActivity act){
		act.search();
	}
	
	/**
	 * Three outcomes. A null or empty query only sets the bare "searched for" label. A query with
	 * at most 2 characters once spaces are removed shows the label and the minimum-length message,
	 * and sends no request. For example, "a b" becomes "ab" (2, no request), while "ab c" becomes
	 * "abc" (3, request). Only spaces are stripped by the check; the request sends the query
	 * unchanged.
	 */
	private void search(){		
		if(query != null && !query.equals("")){	
			if(query.replaceAll(" ", "").length() > 2){
				// Clearing first empties the old results while the new request is pending.
				adapter.clear();
				adapter.notifyDataSetChanged();
				
				TextView searchResults = (TextView)findViewById(R.id.searchResults);
				searchResults.setText(getString(R.string.searchedFor) + " \"" + query + "\"");
				
				String url = WebServiceTask.BASE_URL
						.concat(WebServiceTask.SEARCH_RESOURCE);
				
				// RequestInfo(1) tags the reply so handleResponse treats it as a search result.
				WebServiceTask wst = new WebServiceTask(WebServiceTask.GET_TASK,
						this, this, new RequestInfo(1), menuItem, true);
				wst.addNameValuePair("q", query);
				
				ConcurrentAsyncTask.execute(wst, url);
			}else{
				TextView searchResults = (TextView)findViewById(R.id.searchResults);
				searchResults.setText(getString(R.string.searchedFor) + " \"" + query + "\"");
				
				TextView emptyText = (TextView) findViewById(android.R.id.empty);
				emptyText.setText(R.string.minimumQueryLength);
			}			
		}else{
			TextView searchResults = (TextView)findViewById(R.id.searchResults);
			searchResults.setText(getString(R.string.searchedFor));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.challenges, menu);
		
		// Must be assigned before search() below, because search passes menuItem to the
		// WebServiceTask.
		menuItem = menu.findItem(R.id.action_refresh);
	    
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		SearchViewCustomization.setTextAndHintColor(searchView, context, Color.WHITE);
		
		searchView.setSubmitButtonEnabled(false);
		
		searchView.setOnQueryTextListener(new SearchQueryListener(this));

		// The first search runs here rather than in onCreate, so the refresh item already exists
		// when the task is built.
		search();
		
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    switch (item.getItemId()) {
	    
	    case R.id.action_refresh:
	    	search();
	        break;
	        
	    case android.R.id.home:
	    	finish();
	    	break;
	    }
	    
	    // Returns true for every item, including ones not handled above.
	    return true;
	}
	
	@Override
	public void handleResponse(RequestInfo reqInfo, String json) {
		int requestCode = reqInfo.getRequestCode();
		
		try {
			// 1: search request
			if(requestCode == 1){
				try {
					SearchResponse sr = new Gson().fromJson(json, SearchResponse.class);			
					final ArrayList<SearchResponseItem> response = sr.getResults();				
					
					if(response != null && response.isEmpty()){
						TextView emptyText = (TextView) findViewById(android.R.id.empty);
						
						// Checks the current query again, since setQuery may have changed it after
						// the request was sent.
						if(query != null && query.replaceAll(" ", "").length() > 2){
							emptyText.setText(R.string.noResultsFound);
						}else{
							emptyText.setText(R.string.minimumQueryLength);
						}
					}
					
					adapter.clear();
					adapter.addAll(response);
					adapter.notifyDataSetChanged();
					
				} catch (Exception e) {e.printStackTrace();}
			}
		} catch (Exception e) {e.printStackTrace();}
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
