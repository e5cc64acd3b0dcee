package com.solvitra.pikura.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class ConcurrentAsyncTask {

	/**
	 * Runs the task on the thread pool executor where the platform supports it, so that tasks
	 * run concurrently
	 * 
	 * @param asyncTask
	 *            task to be run concurrently
	 * @param aParams
	 *            string parameter we needs to be passed to the task
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void execute(AsyncTask asyncTask, String aParams) {
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
		// is named explicitly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { aParams });
		} else {
			asyncTask.execute(new String[] { aParams });
		}
	}
}
