package com.solvitra.pikura.activities;

import com.solvitra.pikura.obj.RequestInfo;

/**
 * Caller of a WebServiceTask. The task hands it the body of a 200 reply with the RequestInfo it was
 * built with, and keeps in its counter how many of its requests are running (to show and hide the
 * loading indicator).
 */
public interface AsyncTaskHandleable {
	public void handleResponse(RequestInfo requestInfo, String response);

	public void modifyCounter(int delta);

	public int getCounter();
}
