/*
 * FrameLayout that measures its height with the same constraint as its width, so an exact width of
 * 300 px gives a 300x300 layout.
 */
package com.solvitra.pikura.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout
{

	public SquareFrameLayout(Context context)
	{
		super(context);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Make this FrameLayout a square
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
