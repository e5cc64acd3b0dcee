/*
 * EditText that takes its typeface from the customTypeface XML attribute, or later from
 * setCustomFont.
 */
package com.solvitra.pikura.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.solvitra.pikura.R;
import com.solvitra.pikura.util.Typefaces;

public class EditTextCustomFont extends EditText
{

	/**
	 * With no attributes, no font is applied until setCustomFont is called.
	 */
	public EditTextCustomFont(Context context)
	{
		super(context);
	}

	public EditTextCustomFont(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyCustomFont(context, attrs);
	}

	public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyCustomFont(context, attrs);
	}

	/**
	 * The attribute value, or null when it is absent, is passed to setCustomFont, and the
	 * TypedArray is recycled afterwards.
	 */
	private void applyCustomFont(Context context, AttributeSet attrs)
	{
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.ViewCustomFont);
		String customFont = tArray.getString(R.styleable.ViewCustomFont_customTypeface);
		setCustomFont(context, customFont);
		tArray.recycle();
	}

	/**
	 * Leaves the typeface unchanged and returns false if Typefaces.get throws; otherwise sets it
	 * and returns true.
	 */
	public boolean setCustomFont(Context ctx, String asset)
	{
		Typeface tf = null;
		try
		{
			tf = Typefaces.get(ctx, asset);
		} catch (Exception e)
		{
			Log.e("EditTextCustomFont", "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(tf);
		return true;
	}
}
