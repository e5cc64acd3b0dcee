package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solvitra.pikura.lazylist.ImageLoader;

/**
 * Background half of an ImageLoader request: loads the bitmap (file cache, then network), keeps it
 * in the memory cache and posts an ImageDisplayTask to show it, unless the view has meanwhile
 * been bound to another URL.
 */
public class ImageLoadTask implements Runnable {

	final ImageLoader loader;

	ImageLoadRequest request;

	Drawable drawable;

	int animationMode;

	public ImageLoadTask(ImageLoader loader, ImageLoadRequest request, Drawable drawable, int animationMode) {
		this.loader = loader;
		this.request = request;
		this.drawable = drawable;
		this.animationMode = animationMode;
	}

	public void run() {
		try {
			if (loader.isViewReused(request))
				return;
			Bitmap bitmap = ImageLoader.loadBitmapFromLoader(loader, request.url);
			if (bitmap != null)
				loader.memoryCache.put(request.url, bitmap);
			if (loader.isViewReused(request))
				return;
			loader.handler.post(new ImageDisplayTask(loader, bitmap, request, drawable, animationMode));
		} catch (Throwable th) {
			Log.d("ImageLoader", "Error loading image");
		}
	}
}
