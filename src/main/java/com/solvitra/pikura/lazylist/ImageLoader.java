/*
 * Loads images into ImageViews by URL through three levels: a MemoryCache of decoded bitmaps,
 * files in a FileCache, and then a download or a contact photo lookup. DisplayImage answers memory
 * hits at once; on a miss it shows the default drawable and submits an ImageLoadTask to a pool of
 * five threads. That task calls back through loadBitmapFromLoader, isViewReused and fadeInImage.
 * imageViewUrls keeps the latest URL asked for each view, so a late result for a view that has
 * since been given another URL can be detected. One shared instance comes from getInstance.
 */
package com.solvitra.pikura.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageLoadRequest;
import unnamed.ImageLoadTask;

public class ImageLoader {

	public static final int WITH_ANIMATION = 0;
	public static final int NO_ANIMATION = 1;

	public MemoryCache memoryCache = new MemoryCache();
	/**
	 * Weak keys let a view that is not referenced elsewhere drop out of the map; the synchronized
	 * wrapper covers access from the loader threads.
	 */
	private Map<ImageView, String> imageViewUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	FileCache fileCache;

	ExecutorService executor;
	public Handler handler = new Handler();

	private static ImageLoader instance = null;

	private Context context;

	private ImageLoader(Context context) {
		fileCache = new FileCache(context);

		// At most five images load at once; further requests wait in the executor's queue.
		executor = Executors.newFixedThreadPool(5,
				new PriorityThreadFactory());

		this.context = context;
	}

	/**
	 * Only the first caller's context is kept and later used for contact photo lookups; contexts
	 * passed later are ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	// The default load method for the image loader, resulting in a pleasant fade in effect
	// Exceptions creating an empty view to avoid crashing	
	public void DisplayImage(String url, ImageView imageView,
			Drawable defaultDrawable) {
		try {
			// check for invalid url
			if (url == null || url.trim().equals("")) {
				imageView.setImageDrawable(defaultDrawable);
				Log.d("ImageLoader", "Empty url, image excluded");
				return;
			}

			// The URL is recorded before queuing, so isViewReused can check the background result
			// against it.
			imageViewUrls.put(imageView, url);
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			else {
				queueImage(url, imageView, defaultDrawable, WITH_ANIMATION);
				// The default drawable stays up until the queued load delivers a bitmap.
				imageView.setImageDrawable(defaultDrawable);
			}

		} catch (Exception e) {
			Log.d("ImageLoader", "Error displaying image");
		}

	}
	
	// same as the default, but with the option to set an animation method
	// Exceptions creating an empty view to avoid crashing
	public void DisplayImage(String url, ImageView imageView,
			Drawable defaultDrawable, int animationMode) {
		// Same as the method above, except that the caller picks WITH_ANIMATION or NO_ANIMATION,
		// which is passed on to the task unchanged.
		try {
			// check for invalid url
			if (url == null || url.trim().equals("")) {
				imageView.setImageDrawable(defaultDrawable);
				Log.d("ImageLoader", "Empty url, image excluded");
				return;
			}

			imageViewUrls.put(imageView, url);
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
			else {
				queueImage(url, imageView, defaultDrawable, animationMode);
				imageView.setImageDrawable(defaultDrawable);
			}

		} catch (Exception e) {
			Log.d("ImageLoader", "Error displaying image");
		}

	}

	private void queueImage(String url, ImageView imageView,
			Drawable defaultDrawable, int animationMode) {
		ImageLoadRequest request = new ImageLoadRequest(this, url, imageView);
		executor.submit(new ImageLoadTask(this, request,
				defaultDrawable, animationMode));
	}

	// gives the background load task access to the private loader
	public static Bitmap loadBitmapFromLoader(ImageLoader imageLoader, String url) {
		return imageLoader.loadBitmap(url);
	}

	private Bitmap loadBitmap(String url) {

		// Check first if we have a file on the disk
		File f = fileCache.getFile(url);
		// decodeFile gives null when the file is missing or cannot be decoded, and that sends
		// control to the fetch below.
		Bitmap bitmap = decodeFile(f);
		// if there is no file we have to download it
		if (bitmap == null) {
			// URLs that start with "content" but do not contain "media" are read as contact photos
			// and are not written to the file cache; exceptions in this branch are not caught here
			// and reach the caller.
			if (url.startsWith("content") && !url.contains("media")) { // not a
																		// url,
																		// assume
																		// a
																		// content
																		// uri,
																		// so
																		// load
																		// differently
				Uri uri = Uri.parse(url);
				InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(
						context.getContentResolver(), uri);

				bitmap = BitmapFactory.decodeStream(stream);

			} else { // we have a valid url to the image, so download and save to
						// disk

				try {
					URL imageUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) imageUrl
							.openConnection();

					// Connecting may take up to 5 s, and each read may wait up to 20 s.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(20000);
					conn.setInstanceFollowRedirects(true);
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(f);
					Utils.CopyStream(is, os);
					os.close();
					conn.disconnect();
					// Decoding from the saved file applies the same downsampling as a disk hit.
					bitmap = decodeFile(f);
				} catch (Throwable ex) {
					Log.d("ImageLoader", "Image could not be loaded: " + url);
					// Running out of memory empties the memory cache before null is returned.
					if (ex instanceof OutOfMemoryError)
						memoryCache.clear();
					return null;
				}
			}

		}

		return bitmap;

	}

	/**
	 * Static variant for callers without an instance: the same disk-then-network order with a
	 * FileCache the caller supplies, but with no contact URIs and no memory cache.
	 */
	public static Bitmap getBitmap(String url, FileCache fileCache)
		{
		
		// check for invalid url
		if (url == null || url.trim().equals("") ) {
			Log.d("ImageLoader", "Empty url, image excluded");
			return null;
		}

		// Check first if we have a file on the disk
		File f = fileCache.getFile(url);
		Bitmap bitmap = decodeFile(f);
		// if there is no file we have to download it
		if (bitmap == null) {
		
			try {
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();

				conn.setConnectTimeout(5000);
				conn.setReadTimeout(20000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				Utils.CopyStream(is, os);
				os.close();
				conn.disconnect();
				bitmap = decodeFile(f);
			} catch (Throwable ex) {
				Log.d("ImageLoader", "Image could not be loaded: " + url);
				return null;
			}

		}
		

		return bitmap;

	}

	// decode the photo file to a bitmap
	private static Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();

			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Worked case: 2000x1500 halves to 1000x750 (scale 2) and then to 500x375 (scale 4);
			// the next halves fall below 320, so it decodes at scale 4.
			int scale = 1;
			while (true) {
				// Halving stops as soon as either side would drop below 320; a failed bounds
				// decode leaves sizes of -1 and a scale of 1.
				if (width_tmp / 2 < 320 || height_tmp / 2 < 320)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap rBitMap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return rBitMap;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Log.d("ImageLoader", "Error decoding file");
		}catch (Exception e) {
			
		}

		// A missing file returns null without a log; other IO errors are logged first.
		return null;

	}

	/**
	 * True when the view now maps to a different URL or has no entry, which tells the caller the
	 * loaded bitmap no longer belongs in it.
	 */
	public boolean isViewReused(ImageLoadRequest photoToLoad) {
		String tag = imageViewUrls.get(photoToLoad.imageView);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	public static void fadeInImage(ImageLoader instance, ImageView imageView) {
		instance.animateFadeIn(imageView);
	}

	private void animateFadeIn(ImageView imageView) {
		try {

			AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
			// Fades from transparent to opaque over 600 ms, slowing toward the end.
			fadeInAnimation.setDuration(600);
			fadeInAnimation.setInterpolator(new DecelerateInterpolator());

			imageView.startAnimation(fadeInAnimation);
		} catch (Exception e) {
			Log.d("ImageLoader", "Error animating");
		}
	}
}
