/*
 * Adds a slide-up and tilt entrance animation to list rows, whose views subclasses supply through
 * getRowView. The duration comes from the scroll speed measured by the SpeedScrollListener. Each
 * position animates once, and only while moving down the list.
 */
package com.solvitra.pikura.adapters.sugared;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

public abstract class GPlusListAdapter extends GenericBaseAdapter {
    public GPlusListAdapter(Context context, SpeedScrollListener scrollListener, List<? extends Object> objects) {
        super(context, scrollListener, objects);
    }

    @Override
    protected void defineInterpolator() {
        interpolator = new DecelerateInterpolator();
    }

    @Override
    public View getAnimatedView(int position, View convertView, ViewGroup parent) {
        v = getRowView(position, convertView, parent);

        // On platforms older than Ice Cream Sandwich, and for null rows, the row is returned
        // without animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || v == null) {
            return v;
        }

        // The first two positions never animate, and positionsMapper records the positions already
        // animated.
        if ((position > 1) && !positionsMapper.get(position)) {
            if (position > previousPostition) {
                speed = scrollListener.getSpeed();
                // A speed of 10 gives 1500 ms, capped to 500, while a speed of 50 gives 300 ms. A
                // speed under 1 truncates to 0 and uses 500.
                animDuration = (int) speed == 0 ? 500 : (long) ((1 / speed) * 15000);

                if (animDuration > 500) {
                    animDuration = 500;
                }

                previousPostition = position;
                v.setTranslationY(height / 3);
                v.setRotationX(10);
                v.animate()
                        .translationY(0)
                        .rotationX(0)
                        .setDuration(animDuration)
                        .setInterpolator(interpolator)
                        .setStartDelay(50)
                        .start();
                positionsMapper.put(position, true);
            }
        }

        return v;
    }

    protected abstract View getRowView(int position, View convertView, ViewGroup parent);
}
