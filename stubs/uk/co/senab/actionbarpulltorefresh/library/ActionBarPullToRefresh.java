package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh (no registry serves that library):
 * the chained setup of a {@link PullToRefreshLayout}, with the calls the app makes.
 */
public final class ActionBarPullToRefresh {

	private ActionBarPullToRefresh() {
	}

	public static SetupWizard from(Activity activity) {
		return new SetupWizard();
	}

	public static final class SetupWizard {
		private ViewGroup insertInto;
		private View[] pullableViews;
		private Options options;
		private OnRefreshListener listener;

		SetupWizard() {
		}

		/** setup moves this group's children into the layout and puts the layout in their place. */
		public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
			insertInto = viewGroup;
			return this;
		}

		/** Only these views (children or deeper descendants of the layout) can be pulled. */
		public SetupWizard theseChildrenArePullable(View... views) {
			pullableViews = views;
			return this;
		}

		/** Every direct child of the layout can be pulled. */
		public SetupWizard allChildrenArePullable() {
			pullableViews = null;
			return this;
		}

		public SetupWizard options(Options options) {
			this.options = options;
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			this.listener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			if (insertInto != null) {
				while (insertInto.getChildCount() > 0) {
					View child = insertInto.getChildAt(0);
					ViewGroup.LayoutParams params = child.getLayoutParams();
					insertInto.removeViewAt(0);
					layout.addView(child, new ViewGroup.LayoutParams(params.width, params.height));
				}
				insertInto.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			layout.setup(pullableViews, options, listener);
		}
	}
}
