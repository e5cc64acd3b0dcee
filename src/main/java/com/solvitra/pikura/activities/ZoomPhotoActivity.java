/*
 * Shows one photo full screen with pinch zoom. The file path arrives in the "photo_path" extra. A
 * placeholder fits the screen first, while BitmapLoaderTask loads the path in the background.
 * getContext exposes the stored context to outside code.
 */
package com.solvitra.pikura.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.solvitra.pikura.R;
import com.google.analytics.tracking.android.EasyTracker;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import unnamed.BitmapLoaderTask;

/**
 * Activity that allows the user to zoom a photo whose path is received as
 * String
 * 
 */
public class ZoomPhotoActivity extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = this.getIntent().getExtras().getString("photo_path");

		this.context = this;

		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zoom_photo_dialog);
		ImageViewTouch imageView = (ImageViewTouch) findViewById(R.id.image);
		imageView.setDisplayType(ImageViewTouch.DisplayType.FIT_TO_SCREEN);
		// The placeholder stays until BitmapLoaderTask replaces it.
		imageView.setImageResource(R.drawable.ic_default_pending);
		new BitmapLoaderTask(this).execute(path);

	}

	public static Context getContext(ZoomPhotoActivity activity) {
		return activity.context;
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

}
