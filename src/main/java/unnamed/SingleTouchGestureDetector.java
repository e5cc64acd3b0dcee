/*
 * Turns touch events for one pointer into drag and fling callbacks on the listener from
 * VersionedGestureDetector. A down resets state and starts a VelocityTracker, and moves report
 * deltas once past the touch slop. An up turns the tracked velocity into a fling when it is fast
 * enough, and both up and cancel release the tracker. Subclasses change which pointer is read by
 * overriding getEventX and getEventY.
 */
package unnamed;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import uk.co.senab.photoview.VersionedGestureDetector;

/**
 * Gesture detector that tracks a single pointer to report drags and flings.
 */

public class SingleTouchGestureDetector extends VersionedGestureDetector {

	final float	minFlingVelocity;
	final float	touchSlop;

	/**
	 * Both thresholds come from ViewConfiguration, so they are already scaled for screen density.
	 */
	public SingleTouchGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	private boolean			isDragging;
	float					lastTouchX;
	float					lastTouchY;
	private VelocityTracker	velocityTracker;

	@Override
	public boolean isScaling() {
		return false;
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);

				lastTouchX = getEventX(event);
				lastTouchY = getEventY(event);
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				final float x = getEventX(event);
				final float y = getEventY(event);
				final float dx = x - lastTouchX, dy = y - lastTouchY;

				// lastTouchX and lastTouchY stay at the down point until dragging starts, so the
				// distance is measured from there; with a slop of 8, a move to (3,4) gives 5 and
				// no drag, while a move to (6,8) gives 10 and starts a drag with onDrag(6, 8).
				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than touch slop
					isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					listener.onDrag(dx, dy);
					lastTouchX = x;
					lastTouchY = y;

					if (null != velocityTracker) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
				if (isDragging) {
					if (null != velocityTracker) {
						lastTouchX = getEventX(event);
						lastTouchY = getEventY(event);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(event);
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity(),
								vY = velocityTracker.getYVelocity();
						// If the velocity is at least minVelocity, perform a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
						}
					}
				}

				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}

		// Returning true consumes every event, including actions the switch does not handle.
		return true;
	}
}
