/*
 * Measures list scroll speed as changes of the first visible item per second, which row animations
 * read through getSpeed.
 */
package com.solvitra.pikura.adapters.sugared;

import android.widget.AbsListView;

public class SpeedScrollListener implements AbsListView.OnScrollListener {
    private long                 lastTime         = 0;
    private double               speed            = 0;
    private int                  lastFirstVisible = 0;
    private long                 currentTime;
    private long                 interval;

    public SpeedScrollListener() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a change of the first visible item counts, so speed keeps its last value while the
        // list sits still. The first change after creation measures from time 0, which gives a
        // speed near zero.
        if (lastFirstVisible != firstVisibleItem) {
            currentTime = System.currentTimeMillis();
            interval = currentTime - lastTime;
            // An interval of 100 ms gives 1000 / 100 = 10.
            speed = (((double)1 / (double)interval) * 1000);

            lastFirstVisible = firstVisibleItem;
            lastTime = currentTime;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public double getSpeed() {
        return speed;
    }
}
