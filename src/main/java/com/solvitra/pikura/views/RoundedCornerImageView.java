/*
 * ImageView that draws its bitmap with rounded corners inside its padding. The radius comes from
 * the cornerRadius attribute. onDraw scales the bitmap to the content area, and
 * createRoundedBitmap masks it with a rounded rectangle before it is drawn. super.onDraw is never
 * called, so the usual scale type handling does not apply.
 */
package com.solvitra.pikura.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvitra.pikura.R;

public class RoundedCornerImageView extends ImageView
{
	/**
	 * In pixels: 5 when the attribute is missing, but 0 (square corners) when the view is built
	 * with the one-argument constructor.
	 */
	private int cornerRadius;

	public RoundedCornerImageView(Context context)
	{
		super(context);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, 0, 0);
		cornerRadius = a.getDimensionPixelOffset(R.styleable.RoundedCornerImageView_cornerRadius, 5);
		a.recycle();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, defStyle, 0);
		cornerRadius = a.getDimensionPixelOffset(R.styleable.RoundedCornerImageView_cornerRadius, 5);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		BitmapDrawable drawable = (BitmapDrawable) getDrawable();

		// Nothing is drawn when no drawable is set, or before layout has given the view a size.
		if (drawable == null)
		{
			return;
		}
		
		if (getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		
		Bitmap b = drawable.getBitmap();
		// Padding is taken off both the bitmap and the view size, and the bitmap is rescaled
		// whenever the two differ, without keeping its aspect ratio. Example: a 200x200 bitmap in
		// a 120x120 view with 10 px padding gives bw=180 and w=100, so it is scaled to 100x100.
		int bw = b.getWidth() - getPaddingRight() - getPaddingLeft();
		int bh = b.getHeight() - getPaddingTop() - getPaddingBottom();

		int w = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap roundBitmap;
		if (w != bw || h != bh)
	    {
	    	b = Bitmap.createScaledBitmap(b, w, h, true);
		}
		
		roundBitmap =  createRoundedBitmap(getContext(), b, cornerRadius, w, h, false, false, false, false);
		
		canvas.drawBitmap(roundBitmap, 0 + getPaddingLeft(), 0 + getPaddingTop(), null);
	}

	/**
	 * Each corner flag squares off the matching quadrant; onDraw passes false for all four, so
	 * every corner is rounded.
	 */
	private Bitmap createRoundedBitmap(Context context, Bitmap b, int cornerRadius, int destWidth, int destHeight, boolean topLeftCorner, boolean topRightCorner, boolean bottomLeftCorner, boolean bottomRightCorner)
	{
		Bitmap result = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, destWidth, destHeight);
		final RectF rectF = new RectF(rect);
		final float roundPx = cornerRadius;

		paint.setAntiAlias(true);
		// The canvas starts fully transparent, and an opaque rounded rectangle is drawn as a mask;
		// only its alpha matters.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		// set square corners where needed
		if (topLeftCorner )
		{
			canvas.drawRect(0, 0, destWidth/2, destHeight/2, paint);
		}
		if ( topRightCorner )
		{
			canvas.drawRect(destWidth/2, 0, destWidth, destHeight/2, paint);
		}
		if (bottomLeftCorner )
		{
			canvas.drawRect(0, destHeight/2, destWidth/2, destHeight, paint);
		}
		if (bottomRightCorner )
		{
			canvas.drawRect(destWidth/2, destHeight/2, destWidth, destHeight, paint);
		}
		
		// SRC_IN keeps the bitmap only where the mask is opaque, which cuts the corners away.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(b, 0, 0, paint);
		
		return result;
	}
}
