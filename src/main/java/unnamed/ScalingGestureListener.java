package unnamed;

import android.view.ScaleGestureDetector;

/**
 * Hands each pinch step of a {@link ScalingGestureDetector} to its gesture listener as a scale
 * factor around the focus point.
 */
public class ScalingGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ScalingGestureDetector detector;

	public ScalingGestureListener(ScalingGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(), scaleDetector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}
}
