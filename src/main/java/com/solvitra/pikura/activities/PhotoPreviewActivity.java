package com.solvitra.pikura.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.InputStream;

/**
 * Shows a preview of the selected photo and returns its uri if the user accepts it
 */
public class PhotoPreviewActivity extends Activity {

	/** The photo uri. */
	private Uri photoUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.photo_preview);
			ImageView photoPreview = (ImageView) findViewById(R.id.photo_preview);
			photoUri = Uri.parse(getIntent().getExtras().getString("photoUri"));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream s = getContentResolver().openInputStream(photoUri);			
			BitmapFactory.decodeStream(s, null, options);
			s.close();
			int photoWidth = options.outWidth;
			int photoHeight = options.outHeight;

			// determine how much to scale down the image
			int scaleFactor = 1;

			while (photoWidth / 2 >= 320
					&& photoHeight / 2 >= 320) {
				photoWidth /= 2;
				photoHeight /= 2;
				scaleFactor *= 2;
			}
			
			// decode the image file into a Bitmap sized to fill the view
			options = new BitmapFactory.Options();
			options.inSampleSize = scaleFactor;

			s = getContentResolver().openInputStream(photoUri);			
			Bitmap bitmap = BitmapFactory.decodeStream(s, null, options);
			s.close();
			photoPreview.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.no_photo_during_upload_toast, Toast.LENGTH_SHORT).show();
			Intent result = new Intent();
			result.putExtra("photoUri", "");
			setResult(RESULT_OK, result);
			finish();
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.no_photo_during_upload_toast, Toast.LENGTH_SHORT).show();
			Intent result = new Intent();
			result.putExtra("photoUri", "");
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/**
	 *  Will be invoked by the button, closes the preview.
	 * 
	 * @param v the view
	 */
	public void cancelPreview(View v) {
		Intent result = new Intent();
		result.putExtra("photoUri", "");
		setResult(RESULT_OK, result);
		finish();
	}
	
	/**
	 * Callback to be invoked by the button. Accepts the preview
	 * and returns the photo uri to the caller.
	 * @param v the view
	 */
	public void acceptPreview(View v) {
		Intent result = new Intent();
		result.putExtra("photoUri", photoUri.toString());
		setResult(RESULT_OK, result);
		finish();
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
