/*
 * Adapts android.widget.OverScroller to the ScrollerProxy interface of the photo view library by
 * forwarding each call to one OverScroller.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

import uk.co.senab.photoview.ScrollerProxy;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerProxy extends ScrollerProxy {

	private OverScroller scroller;
	
	public OverScrollerProxy(Context context) {
		this.scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// overX and overY go straight to OverScroller, which lets the fling travel that far beyond
		// the min and max bounds before settling back.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
