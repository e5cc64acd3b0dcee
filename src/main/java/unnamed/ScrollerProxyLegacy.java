/*
 * Adapts the older android.widget.Scroller to the ScrollerProxy interface by forwarding each call
 * to one Scroller.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

import uk.co.senab.photoview.ScrollerProxy;

public class ScrollerProxyLegacy extends ScrollerProxy {

	private Scroller scroller;
	
	public ScrollerProxyLegacy(Context context) {
		this.scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller has no overscroll, so overX and overY are dropped and the fling stops at the
		// min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

}
