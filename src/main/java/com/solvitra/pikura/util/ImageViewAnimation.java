package com.solvitra.pikura.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;

import java.util.List;

import unnamed.PhotoListAnimationListener;
import unnamed.ResourceArrayAnimationListener;
import unnamed.UrlArrayAnimationListener;

/**
 * The three overloads run the same fade-in, hold and fade-out sequence and differ only in how the
 * current image is shown and which listener moves to the next one.
 */
public class ImageViewAnimation {

	/**
	 * To animate image with simple fade in fade out animation, fading out after 3500 milli
	 * seconds
	 */
	public static void animate(final ImageLoader loader, final ImageView imageView,
			final List<SimplePhotoResponseItem> photos, final int currentIndex,
			final boolean isFirstRound) {

		// currentIndex must be valid for photos, otherwise get throws before any animation is set.
		loader.DisplayImage(photos.get(currentIndex).getSrcPhoto(), imageView, null);

		// fading in animation
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);

		// fading out animation
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		// Fade-out starts at 3500 ms, after 500 ms of fade-in and 3000 ms fully visible, so one
		// pass lasts 4000 ms.
		fadeOut.setStartOffset(3500);
		fadeOut.setDuration(500);

		// false keeps each child's own interpolator instead of sharing the set's.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1); // animation repeat count, change this if you wants to repeat
										// animation more than once
		imageView.setAnimation(animation);

		// setting animation listener to show the next image in queue
		animation.setAnimationListener(new PhotoListAnimationListener(photos, currentIndex, loader,
				imageView, isFirstRound));
	}

	/**
	 * To animate image with simple fade in fade out animation, fading out after 3500 milli
	 * seconds
	 */
	public static void animate(final ImageLoader loader, final ImageView imageView,
			final String[] photos, final int currentIndex, final boolean isFirstRound) {

		// Same index rule as the list overload; an out-of-range index throws before any animation
		// is set.
		loader.DisplayImage(photos[currentIndex], imageView, null);

		// fading in animation
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);

		// fading out animation
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(3500);
		fadeOut.setDuration(500);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1); // animation repeat count, change this if you wants to repeat
										// animation more than once
		imageView.setAnimation(animation);

		// setting animation listener to show the next image in queue
		animation.setAnimationListener(new UrlArrayAnimationListener(photos, currentIndex, loader,
				imageView, isFirstRound));
	}

	/**
	 * To animate image with simple fade in fade out animation, fading out after 3500 milli
	 * seconds
	 */
	public static void animate(final ImageLoader loader, final ImageView imageView,
			final int[] photos, final int currentIndex, final boolean isFirstRound) {

		// Local drawable resources are set directly; the loader is not used for display here, only
		// passed on to the listener.
		imageView.setImageResource(photos[currentIndex]);

		// fading in animation
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(500);

		// fading out animation
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(3500);
		fadeOut.setDuration(500);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1); // animation repeat count, change this if you wants to repeat
										// animation more than once
		imageView.setAnimation(animation);

		// setting animation listener to show the next image in queue
		animation.setAnimationListener(new ResourceArrayAnimationListener(photos, currentIndex, loader,
				imageView, isFirstRound));
	}

}
