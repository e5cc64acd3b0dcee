/*
 * Runnable that puts a loaded bitmap, or a fallback drawable, into the request's ImageView, doing
 * nothing if the loader reports the view as reused.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.solvitra.pikura.lazylist.ImageLoader;

public class ImageDisplayTask implements Runnable {
		
		final ImageLoader loader;
		
		ImageLoadRequest request;

        Bitmap bitmap;
        
        Drawable drawable;
        
        int animationMode;

        public ImageDisplayTask(ImageLoader loader, Bitmap bitmap, ImageLoadRequest request, Drawable drawable, int animationMode){
            this.loader = loader;
        	this.bitmap = bitmap;
            this.request = request;
            this.drawable = drawable;
            this.animationMode = animationMode;
        }

        public void run() {        	
        	try {
        		// Checked first so a late result does not overwrite a view the loader says now
        		// serves another request.
        		if(loader.isViewReused(request))
        			return;
        		if (bitmap != null) {
        			request.imageView.setImageBitmap(bitmap);
        			// mode 1 skips the fade-in
        			if (animationMode != ImageLoader.NO_ANIMATION) {
        				ImageLoader.fadeInImage(loader, request.imageView);
        			}
        		} else {
        			// With no bitmap the drawable is shown instead and no fade-in runs; a null
        			// drawable clears the view.
        			request.imageView.setImageDrawable(drawable);
        		}
        	} catch (Exception e) {
        		// Any exception is logged at debug level and dropped.
        		Log.d("ImageLoader", "Error displaying image");
        	}
        }
    }
