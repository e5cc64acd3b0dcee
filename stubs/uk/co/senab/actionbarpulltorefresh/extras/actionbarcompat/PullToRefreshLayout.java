package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (no registry serves that library): a
 * small working layout. Pulling a pullable child down while it shows its top, by half this
 * layout's height, starts refreshing and calls the listener; a header at the top shows the pull
 * and the refresh. setRefreshing/setRefreshComplete switch the header from code without calling
 * the listener; while disabled (setEnabled(false)) nothing can be pulled.
 */
public class PullToRefreshLayout extends FrameLayout {

	private static final float REFRESH_DISTANCE = 0.5f;

	private final int touchSlop;
	private View[] pullableViews;
	private OnRefreshListener listener;
	private LinearLayout header;
	private TextView headerText;
	private ProgressBar headerProgress;

	private boolean refreshing;
	private View pulledView;
	private float initialY;
	private boolean pulling;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Called by ActionBarPullToRefresh's setup: pullableViews null means every child; the colours of
	 * options are colour resource ids.
	 */
	public void setup(View[] pullableViews, Options options, OnRefreshListener listener) {
		this.pullableViews = pullableViews;
		this.listener = listener;
		if (header == null) {
			header = new LinearLayout(getContext());
			header.setOrientation(LinearLayout.VERTICAL);
			header.setBackgroundColor(Color.DKGRAY);
			headerText = new TextView(getContext());
			headerText.setGravity(Gravity.CENTER);
			headerText.setTextColor(Color.WHITE);
			headerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
			headerProgress.setMax(100);
			header.addView(headerText);
			header.addView(headerProgress);
			header.setVisibility(GONE);
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		if (options != null && options.titleTextColor != 0) {
			headerText.setTextColor(getResources().getColor(options.titleTextColor, null));
		}
		if (options != null && options.progressBarColor != 0) {
			ColorStateList tint = ColorStateList.valueOf(getResources().getColor(options.progressBarColor, null));
			headerProgress.setProgressTintList(tint);
			headerProgress.setIndeterminateTintList(tint);
		}
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		pulling = false;
		showHeader(refreshing ? "Loading…" : null, refreshing);
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	private void showHeader(String text, boolean indeterminate) {
		if (header == null) {
			return;
		}
		header.setVisibility(text == null ? GONE : VISIBLE);
		headerText.setText(text);
		headerProgress.setIndeterminate(indeterminate);
	}

	/** The pullable view under the point that shows its top, or null. */
	private View pullableViewAt(float x, float y) {
		Rect rect = new Rect();
		int count = pullableViews != null ? pullableViews.length : getChildCount();
		for (int i = 0; i < count; i++) {
			View view = pullableViews != null ? pullableViews[i] : getChildAt(i);
			if (view == null || view == header || !view.isShown()) {
				continue;
			}
			view.getDrawingRect(rect);
			offsetDescendantRectToMyCoords(view, rect);
			if (rect.contains((int) x, (int) y) && !view.canScrollVertically(-1)) {
				return view;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isEnabled() || refreshing || listener == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			pulledView = pullableViewAt(event.getX(), event.getY());
			pulling = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledView != null
				&& event.getY() - initialY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || refreshing || listener == null || pulledView == null) {
			return super.onTouchEvent(event);
		}
		float pulled = event.getY() - initialY;
		float distance = getHeight() * REFRESH_DISTANCE;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (!pulling && pulled <= touchSlop) {
					break;
				}
				pulling = true;
				if (pulled >= distance) {
					View view = pulledView;
					pulledView = null;
					setRefreshing(true);
					listener.onRefreshStarted(view);
				} else {
					showHeader("Pull to refresh", false);
					headerProgress.setProgress((int) (100 * pulled / distance));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulledView = null;
				pulling = false;
				showHeader(null, false);
				break;
		}
		// Also takes the down on a pullable view that takes no touches, to get the rest of the pull.
		return true;
	}
}
