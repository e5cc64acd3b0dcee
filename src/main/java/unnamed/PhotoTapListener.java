/*
 * Toggles the photo viewer's bottom bar on each photo tap through the adapter's activity, ignoring
 * the tap coordinates.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.adapters.PhotoViewPagerAdapter;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class PhotoTapListener implements OnPhotoTapListener {

	final PhotoViewPagerAdapter adapter;

	public PhotoTapListener (PhotoViewPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		PhotoViewPagerAdapter.getActivity(adapter).hideShowBottomBar();
	}
}
