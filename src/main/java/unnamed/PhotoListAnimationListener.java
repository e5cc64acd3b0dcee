package unnamed;

import java.util.List;

import com.solvitra.pikura.obj.SimplePhotoResponseItem;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.util.ImageViewAnimation;

/**
 * Moves the fading slideshow of ImageViewAnimation to the next image of the photo list when one image has
 * faded out; after the last one it starts over from the first, no longer in the first round.
 */
public class PhotoListAnimationListener implements Animation.AnimationListener {

	final List<SimplePhotoResponseItem> photos;
	final int currentIndex;
	final ImageLoader loader;
	final ImageView imageView;
	final boolean isFirstRound;

	public PhotoListAnimationListener(List<SimplePhotoResponseItem> photos, int currentIndex, ImageLoader loader, ImageView imageView,
			boolean isFirstRound) {
		this.photos = photos;
		this.currentIndex = currentIndex;
		this.loader = loader;
		this.imageView = imageView;
		this.isFirstRound = isFirstRound;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (currentIndex < photos.size() - 1) {
			ImageViewAnimation.animate(loader, imageView, photos, currentIndex + 1, isFirstRound);
		} else {
			ImageViewAnimation.animate(loader, imageView, photos, 0, false);
		}
	}
}
