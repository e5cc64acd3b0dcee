/*
 * Makes the single-pointer drag and fling logic follow one chosen pointer during multi-touch.
 * onTouchEvent updates the active pointer id from the masked action and turns it into an index for
 * this event. It then passes the event to the base class, which reads coordinates through the
 * overridden getEventX and getEventY.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/**
 * Extension of {@link SingleTouchGestureDetector} that follows the active
 * pointer when several pointers are down.
 * 
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends SingleTouchGestureDetector {

	private int	activePointerId	= MotionEvent.INVALID_POINTER_ID;
	private int	activePointerIndex	= 0;

	public MultiPointerGestureDetector(Context context) {
		super (context);
	}

	@Override
	float getEventX(MotionEvent event) {
		try {
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT,
						pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = (0 == pointerIndex ? 1 : 0);
					activePointerId = event.getPointerId(newPointerIndex);
					// Resetting the last position to the new pointer stops its offset from the
					// lifted pointer being reported as a drag.
					lastTouchX = event.getX(newPointerIndex);
					lastTouchY = event.getY(newPointerIndex);
				}
				break;
		}

		// Done before super.onTouchEvent, which reads through this index; pointer ids persist
		// across events, but their indices may shift.
		activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
		return super.onTouchEvent(event);
	}
}
