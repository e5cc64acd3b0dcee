package uk.co.senab.photoview;

import android.view.MotionEvent;

/**
 * Stand-in for the old PhotoView (1.2.1 and before) VersionedGestureDetector, which 1.2.3 moved to
 * uk.co.senab.photoview.gestures. Only what the gesture copies in unnamed/ use: the listener field
 * {@code listener} and the two methods they override.
 */
public abstract class VersionedGestureDetector {

	/** Receives the drags, flings and scales the detector recognises. */
	public OnGestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();

	public interface OnGestureListener {
		void onDrag(float dx, float dy);

		void onFling(float startX, float startY, float velocityX, float velocityY);

		void onScale(float scaleFactor, float focusX, float focusY);
	}
}
