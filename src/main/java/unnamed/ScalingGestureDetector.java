/*
 * Adds pinch scaling to the multi-pointer drag detector. Each event goes first to an Android
 * ScaleGestureDetector and then to the drag and fling logic, and isScaling reports whether a pinch
 * is underway.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Extends {@link MultiPointerGestureDetector} with pinch-to-scale detection
 * through {@link ScaleGestureDetector}.
 * 
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ScalingGestureDetector extends MultiPointerGestureDetector {

	private final ScaleGestureDetector							scaleDetector;
	/**
	 * Initialized before the constructor body runs, so it already exists when scaleDetector is
	 * built.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener	scaleListener	= new ScalingGestureListener(this);

	public ScalingGestureDetector(Context context) {
		super (context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
