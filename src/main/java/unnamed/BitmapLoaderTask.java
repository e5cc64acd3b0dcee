/*
 * Loads one photo off the UI thread and shows it in the zoomable image view of a
 * ZoomPhotoActivity. The first string passed to execute is the photo URL; doInBackground hands it
 * to loadBitmap, which fetches it through ImageLoader with a FileCache built from the activity's
 * context. onPostExecute then passes the result to showBitmap on the UI thread, where a null
 * bitmap counts as failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.ZoomPhotoActivity;
import com.solvitra.pikura.lazylist.FileCache;
import com.solvitra.pikura.lazylist.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap> {
    final ZoomPhotoActivity activity;

    public BitmapLoaderTask(ZoomPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected Bitmap loadBitmap(String[] params) {
        String photoUrl = params[0];
        Bitmap bitmap = null;
        try {
            FileCache cache = new FileCache(ZoomPhotoActivity.getContext(this.activity));
            bitmap = ImageLoader.getBitmap(photoUrl, cache);
        } catch (Exception e) {
            // ignore
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap result) {
        if (result != null) {
            ImageViewTouch imageView = (ImageViewTouch) this.activity.findViewById(R.id.image);

            imageView.setDisplayType(ImageViewTouch.DisplayType.FIT_TO_SCREEN);
            imageView.setImageBitmap(result, null, ImageViewTouch.ZOOM_INVALID, 5);
        } else {
            Toast.makeText(ZoomPhotoActivity.getContext(this.activity),
                    ZoomPhotoActivity.getContext(this.activity).getString(R.string.error),
                    Toast.LENGTH_SHORT).show();
            // With nothing to show, the error toast is followed by closing the zoom screen.
            this.activity.finish();
        }
    }
}
