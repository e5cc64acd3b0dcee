package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/**
 * Stand-in for ActionBar-PullToRefresh's OnRefreshListener (no registry serves that library):
 * told when the user's pull on a pullable view starts a refresh.
 */
public interface OnRefreshListener {
	void onRefreshStarted(View view);
}
