/*
 * Restyles an appcompat SearchView: the text and hint colour, a hint that starts with a search
 * icon, and the image of the search button.
 */
package com.solvitra.pikura.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.solvitra.pikura.R;

public class SearchViewCustomization 
{
	
	public static void setTextAndHintColor(SearchView searchView, Context ctx, int color)
	{
		// Any exception, such as a view missing from searchView, is printed and skips the
		// remaining steps.
		try
		{
			// searchview hint/input field text color
	        SearchAutoComplete searchAutoComplete = (SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
	        searchAutoComplete.setTextColor(color);
	        searchAutoComplete.setHintTextColor(color);
			
	        Drawable imgDrawable = ctx.getResources().getDrawable(R.drawable.search_hint);
	        // The icon is 1.25 times the text size, so 16 px text gives a 20x20 icon.
	        int textSize = (int)(1.25 * searchAutoComplete.getTextSize());
			imgDrawable.setBounds(0, 0, textSize, textSize);

			String stringDrawable = "   ";
			String stringHint = ctx.getString(R.string.hint_search);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringDrawable);
			spannableStringBuilder.append(stringHint);
			// The icon replaces the middle of the three leading spaces (index 1 to 2), leaving one
			// space on each side of it before the hint text.
			spannableStringBuilder.setSpan(new ImageSpan(imgDrawable),1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			searchAutoComplete.setHint(spannableStringBuilder);
			
			
	        // magnifying glass icon
			ImageView searchMagImage = (ImageView)searchView.findViewById(R.id.search_button);
			searchMagImage.setImageResource(R.drawable.search_white);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
