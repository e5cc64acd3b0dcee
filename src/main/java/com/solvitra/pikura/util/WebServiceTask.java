/*
 * Runs one HTTP request to the server off the main thread and hands the result back on the UI
 * thread. The constructor records the method, the callback, the request info and an optional
 * progress widget. Callers add parameters with addNameValuePair, then call execute with the URL as
 * its first argument. onPreExecute shows a spinner, doInBackground sends a GET or a POST (form or
 * multipart) with the auth token added, and onPostExecute hides the spinner and branches on the
 * status code. A counter held by the callback is shared by every task using it, so the indicator
 * appears with the first pending request and goes away with the last.
 */
package com.solvitra.pikura.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.AsyncTaskHandleable;
import com.solvitra.pikura.activities.LogInActivity;
import com.solvitra.pikura.obj.ErrorResponse;
import com.solvitra.pikura.obj.RequestInfo;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class WebServiceTask extends AsyncTask<String, Integer, String>
{
	/**
	 * Static, so every constructor overwrites it: all live tasks use the context passed to the
	 * most recently constructed one for toasts, inflation, preferences and starting activities.
	 */
	private static Context appContext;

	/**
	 * Values for taskType; any other value makes executeRequest send nothing and return null,
	 * which is then reported as 404.
	 */
	public  static final int POST_TASK = 1;
	public  static final int GET_TASK = 2;

	// The server's address: the system property "pikura.server" when it is set, else the given address.
	public static final String BASE_URL = System.getProperty("pikura.server", "https://api.example:8080/pikura/rest");
	public static final String USERS_RESOURCE = "/user";
	public static final String CHALLENGES_RESOURCE = "/challenge";
	public static final String PHOTO_RESOURCE = "/photo";
	public static final String SEARCH_RESOURCE = "/search";
	public static final String GCM_RESOURCE = "/gcm";
	public static final String NOKIA_PUSH_RESOURCE = "/nokia_push";
	
	// connection timeout, in milliseconds (waiting to connect)
	public static final int CONN_TIMEOUT = 10000;
	// socket timeout, in milliseconds (waiting for data)
	public static final int SOCKET_TIMEOUT = 20000;
	
	private int requestMethod = GET_TASK;
	private boolean multipart = false;
	private ArrayList<NameValuePair> params;
	/**
	 * Written in doInBackground and read in onPostExecute; a null response is recorded as 404.
	 */
	private int statusCode;
	
	private AsyncTaskHandleable callback;
	private RequestInfo requestInfo;
	
	private PullToRefreshLayout refreshLayout = null;
	private MenuItem menuItem = null;
	
	/**
	 * When false, the menu item is hidden or the pull-to-refresh layout disabled once the request
	 * finishes; when true they stay usable.
	 */
	private boolean keepIndicatorVisible;
	
	/**
	 * gui may be a MenuItem, which gets a spinner as its action view, or a PullToRefreshLayout;
	 * null or any other type means no indicator. Through this constructor a POST is always sent as
	 * a urlencoded form.
	 */
	public WebServiceTask (int taskType, Context context, AsyncTaskHandleable callback, RequestInfo requestInfo, Object gui, boolean keepIndicatorVisible)
	{
		this.params = new ArrayList<NameValuePair>();
		this.requestMethod = taskType;
		appContext = context;
		this.callback = callback;
		this.requestInfo = requestInfo;
		
		if (gui != null && gui instanceof MenuItem)
		{
			this.menuItem = (MenuItem) gui;
		} else if (gui != null && gui instanceof PullToRefreshLayout)
		{
			this.refreshLayout = (PullToRefreshLayout) gui;
		}
		
		this.keepIndicatorVisible = keepIndicatorVisible;
	}
	
	/**
	 * Same as above, but lets a POST go out as multipart, where a "photo" parameter is sent as a
	 * file.
	 */
	public WebServiceTask (int taskType, boolean multipart, Context context, AsyncTaskHandleable callback, RequestInfo requestInfo, Object gui, boolean keepIndicatorVisible)
	{
		this.params = new ArrayList<NameValuePair>();
		this.requestMethod = taskType;
		this.multipart = multipart;
		appContext = context;
		this.callback = callback;
		this.requestInfo = requestInfo;
		
		if (gui != null && gui instanceof MenuItem)
		{
			this.menuItem = (MenuItem) gui;
		}  else if (gui != null && gui instanceof PullToRefreshLayout)
		{
			this.refreshLayout = (PullToRefreshLayout) gui;
		}
		
		this.keepIndicatorVisible = keepIndicatorVisible;
	}
	
	/**
	 * Pairs are sent in insertion order and duplicates are all kept; calls must come before
	 * execute, since the list is read in the background.
	 */
	public void addNameValuePair(String name, String value)
	{
		params.add(new BasicNameValuePair(name, value));
	}

	@Override
	protected String doInBackground(String... urls)
	{
		// The worker thread runs one step above normal priority.
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);
		
		Log.d("WebServiceTask", "WebServiceTask doInBackground");
		
		String url = urls[0];
		String result = "";
		HttpResponse response = this.executeRequest(url);
		
		// A null response means the request threw or the method was unknown, so it is reported as
		// 404 with an empty body.
		if (response == null)
		{
			this.statusCode = HttpStatus.SC_NOT_FOUND;
		} else
		{
			try
			{
				// The status is stored before the body is read, so a failing read still keeps the
				// real status, with an empty or partial body.
				this.statusCode = response.getStatusLine().getStatusCode();
				result = readStream(response.getEntity().getContent());
			} catch (IllegalStateException e)
			{
				Log.e("WebServiceTask", e.getLocalizedMessage(), e);
			} catch (IOException e)
			{
				Log.e("WebServiceTask", e.getLocalizedMessage(), e);
			}
		}

		return result;
	}
	
	/**
	 * Only the first pending request (counter 0) shows the spinner, and each call raises the
	 * counter so onPostExecute can tell when the last one ends. A MenuItem is made visible and its
	 * action view replaced by an inflated progress bar; otherwise the refresh layout shows its
	 * refreshing state.
	 */
	private void showLoadingIndicator()
	{
		if (callback != null)
		{
			if (callback.getCounter() == 0)
			{
				try
				{
					if (this.menuItem != null)
					{
						if (!this.menuItem.isVisible())
						{
							this.menuItem.setVisible(true);
						}
						
						LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View indicator = inflater.inflate(R.layout.progress_bar_action_view, null);
						MenuItemCompat.setActionView(this.menuItem, indicator);
					} else if (this.refreshLayout != null)
					{
						refreshLayout.setRefreshing(true);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			callback.modifyCounter(1);
		}
	}

	@Override
	protected void onPreExecute()
	{
		Log.d("WebServiceTask", "WebServiceTask onPreExecute");
		
		showLoadingIndicator();
	}

	@Override
	protected void onPostExecute(String response)
	{
		Log.d("WebServiceTask", "WebServiceTask onPostExecute");
		
		if (response != null)
		{
			Log.d("WebServiceTask", "response: " + response);
		} else
		{
			Log.d("WebServiceTask", "response: null");
		}
		
		Log.d("WebServiceTask", "statusCode: " + statusCode);
		
		if (callback != null)
		{
			// The counter is lowered first, so only the last pending request clears the action
			// view: with two tasks in flight it goes 2→1→0 and only the second one removes the
			// spinner.
			callback.modifyCounter(-1);
			
			if (callback.getCounter() == 0 && this.menuItem != null)
			{
				try
				{
					MenuItemCompat.setActionView(this.menuItem, null);
				
					if (!keepIndicatorVisible)
					{
						this.menuItem.setVisible(false);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Unlike the menu spinner, every task completes the refresh layout, whatever the
			// counter.
			if (this.refreshLayout != null)
			{
				try
				{
					refreshLayout.setRefreshComplete();
					if (!keepIndicatorVisible)
					{
						refreshLayout.setEnabled(false);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// A non-200 status with an empty, blank or markup body (starting with "<", as an HTML
		// error page does) is turned into 404, so the JSON branches below do not get such bodies.
		// Example: status 500 with body "<html>…" ends up in the not-found case.
		if (statusCode != HttpStatus.SC_OK && (response == null || response.trim().equals("") || response.startsWith("<")))
		{
			statusCode = HttpStatus.SC_NOT_FOUND;
		}
		
		switch (statusCode)
		{
			case HttpStatus.SC_OK:
				if (callback != null)
				{
					callback.handleResponse(requestInfo, response);
				}
				break;
			// The server's JSON error message is shown unless its code is 5, which stays silent.
			case HttpStatus.SC_BAD_REQUEST:
				ErrorResponse error = new Gson().fromJson(response, ErrorResponse.class);
				if (error.getCode() != 5)
				{
					Toast.makeText(appContext, error.getMessage(), Toast.LENGTH_SHORT).show();	
				}
				break;
			// The stored login is dropped and LogInActivity opened, unless the callback is already
			// that activity. If starting it throws, one more attempt is made and its failure is
			// ignored.
			case HttpStatus.SC_UNAUTHORIZED:
				Toast.makeText(appContext, R.string.invalid_token, Toast.LENGTH_SHORT).show();
				SharedPreferencesManager.getInstance().clearLoggedUser(appContext);
				// redirect to log in activity
				try
				{
					if (callback != null && !(callback instanceof LogInActivity))
					{
						Intent logInIntent = new Intent(appContext, LogInActivity.class);
						appContext.startActivity(logInIntent);
					}
				} catch (Exception e)
				{
					try
					{
						Intent logInIntent = new Intent(appContext, LogInActivity.class);
						appContext.startActivity(logInIntent);
					} catch (Exception e2)
					{
					}
				}
				break;
			case HttpStatus.SC_FORBIDDEN:
				ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
				// Code 9 shows a fixed localised message; any other code shows the server's own
				// text.
				if (errorResponse.getCode() == 9)
				{
					Toast.makeText(appContext, R.string.version_not_allowed, Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(appContext, errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				ErrorResponse errorResponse2 = new Gson().fromJson(response, ErrorResponse.class);
				break;
			case HttpStatus.SC_NOT_FOUND:
				handleNotFound();
				break;
			default:
				break;
		}
	}
	
	/**
	 * A connection may take up to 10 s to open, and a read may wait up to 20 s for data before
	 * failing.
	 */
	private HttpParams createHttpParams()
	{
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		return httpParams;
	}

	/*
	 * This method is used for both POST and GET requests
	 */
	private HttpResponse executeRequest(String url)
	{
		// The token is added on every call, so for GET the parameter list is never empty and the
		// URL always gets a query string.
		HttpClient httpClient = new DefaultHttpClient(createHttpParams());
		// append authentication token to the parameters list
		this.addNameValuePair("token", SharedPreferencesManager.getInstance().getAuthToken(appContext));
		
		try
		{
			HttpResponse httpResponse = null;
			switch (this.requestMethod)
			{
				case (POST_TASK):
					
					HttpPost httpPost = new HttpPost(url);
					if (this.multipart)
					{
						MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
						// A non-blank "photo" value is taken as a local file path and sent as a
						// file part; a blank or null photo goes as an empty text part, and every
						// other pair as text.
						for (NameValuePair nameValuePair : params)
						{
							if (nameValuePair.getName().equals("photo"))
							{
								if (nameValuePair.getValue() != null && !nameValuePair.getValue().trim().equals(""))
								{
									File file = new File(nameValuePair.getValue());
									Log.d("WebServiceTask", file.getAbsolutePath());
									Log.d("WebServiceTask", file.canRead()+"");
									Log.d("WebServiceTask", file.length()+"");
									mpEntity.addPart(nameValuePair.getName(), new FileBody(file));
								} else
								{
									mpEntity.addPart(nameValuePair.getName(), new StringBody(""));
								}
							} else
							{
								mpEntity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue()));
							}
						}
						httpPost.setEntity(mpEntity);
				    } else
				    {
				    	// Without multipart, the pairs go as a urlencoded form body in UTF-8.
				    	httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8")); 
				    }
					httpResponse = httpClient.execute(httpPost);
					break;
				case (GET_TASK):
					
					if (!params.isEmpty())
					{
						url += "?";
						for (NameValuePair nameValuePair : params)
						{
							// Values are URL-encoded in UTF-8 but names are appended as given.
							// Example: url "/user" with id=7 and token "a b" gives
							// "/user?id=7&token=a+b&" before the trailing "&" is cut. A null value
							// makes encode throw, and the catch below turns that into a null
							// response.
							url += nameValuePair.getName() + "=" + URLEncoder.encode(nameValuePair.getValue(),"UTF-8") + "&";
						}
					}
					
					//remove trailing '&'
					if (url.endsWith("&"))
					{
						url = url.substring(0, url.length() - 1);
					}
					
					HttpGet httpGet = new HttpGet(url);
					httpResponse = httpClient.execute(httpGet);
					break;
			}
			return httpResponse;
		} catch (Exception e)
		{
			Log.e("WebServiceTask", e.getLocalizedMessage(), e );
		} 
		return null;
	}

	/**
	 * Reads the whole body as text in the platform default charset, joining lines without their
	 * line breaks. Both the reader and the stream are closed, and errors while closing are
	 * ignored.
	 */
	private String readStream(InputStream is)
	{
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null)
			{
				sb.append(line);
			}
		} catch (IOException e)
		{
			Log.e("WebServiceTask", e.getLocalizedMessage(), e);
		} finally
		{
			try
			{
				br.close();
				is.close();
			} catch (Exception exc)
			{
			}
		}
		return sb.toString();
	}
	
	private void handleNotFound()
	{
	}
}
