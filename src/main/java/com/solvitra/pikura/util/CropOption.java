package com.solvitra.pikura.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Information about an application offered as a crop option.
 * Contains icon of application, title of application and application intent
 * 
 */
public class CropOption {
	/**
	 * Plain public fields with no defaults; each stays null until assigned.
	 */
	public Drawable icon;
	public CharSequence title;
	public Intent appIntent;
}
