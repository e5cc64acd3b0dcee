/*
 * Endless-scroll listener for the won-challenges list. All paging state lives on the activity:
 * loading flag, previous total, current page and visible threshold. Each scroll either finishes a
 * pending load once the list has grown, or asks the activity to load more near the end.
 */
package unnamed;

import android.widget.AbsListView;

import com.solvitra.pikura.activities.WonChallengesActivity;
import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;

public class WonChallengesScrollListener extends SpeedScrollListener {
    final WonChallengesActivity activity;

    public WonChallengesScrollListener(WonChallengesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The base handler runs first so its own scroll handling is kept.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        int lastItemIdx = totalItemCount - 1;
        // While a load is pending, no new load is requested; the code only waits for the list to
        // grow.
        if (WonChallengesActivity.isLoading(this.activity)) {
            // a new page arrived: stop loading and move on to the next page
            if (lastItemIdx > WonChallengesActivity.getPreviousTotal(this.activity)) {
                WonChallengesActivity.setLoading(this.activity, false);
                // The last index, not the count, is kept; e.g. after 20 items it holds 19, and the
                // next page is seen once the last index exceeds that.
                WonChallengesActivity.setPreviousTotal(this.activity, lastItemIdx);
                WonChallengesActivity.setCurrentPage(this.activity, (WonChallengesActivity.getCurrentPage(this.activity) + 1));
            }
        } else if ((lastItemIdx - visibleItemCount) <= (firstVisibleItem + WonChallengesActivity.getVisibleThreshold(this.activity))) {
            // E.g. 20 items (last index 19), 5 visible, first visible 12, threshold 3: 14 is at
            // most 15, so another page is requested.
            WonChallengesActivity.loadMore(this.activity);
        }

    }
}
