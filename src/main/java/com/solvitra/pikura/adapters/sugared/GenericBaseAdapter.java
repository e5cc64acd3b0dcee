package com.solvitra.pikura.adapters.sugared;

import java.util.List;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows animate in as the list scrolls: subclasses choose the interpolator
 * and animate each row in getAnimatedView, using the scroll speed, the screen height and which
 * positions have already animated.
 */
public abstract class GenericBaseAdapter extends BaseAdapter {
	protected Context context;
	protected SpeedScrollListener scrollListener;
	protected List<? extends Object> objects;

	protected Interpolator interpolator;
	protected View v;
	/** Positions that have already animated. */
	protected SparseBooleanArray positionsMapper;
	/** The furthest position animated so far. */
	protected int previousPostition;
	protected double speed;
	protected long animDuration;
	/** Screen height in pixels. */
	protected int height;

	public GenericBaseAdapter(Context context, SpeedScrollListener scrollListener, List<? extends Object> objects) {
		this.context = context;
		this.scrollListener = scrollListener;
		this.objects = objects;
		this.positionsMapper = new SparseBooleanArray(objects.size());
		this.height = context.getResources().getDisplayMetrics().heightPixels;
		defineInterpolator();
	}

	protected abstract void defineInterpolator();

	public abstract View getAnimatedView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getAnimatedView(position, convertView, parent);
	}

	/**
	 * Forgets which rows have animated, so that the rows of a reloaded list animate again.
	 */
	public void resetAnimations() {
		positionsMapper.clear();
		previousPostition = 0;
	}
}
