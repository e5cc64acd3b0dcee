package uk.co.senab.photoview;

/**
 * Stand-in for the old PhotoView (1.2.1 and before) ScrollerProxy, which 1.2.3 moved to
 * uk.co.senab.photoview.scrollerproxy. Only the methods the scroller copies in unnamed/ override.
 */
public abstract class ScrollerProxy {

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX,
			int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();
}
