/*
 * Lists crop options as rows from the crop_selector layout, each showing the option's icon and
 * title.
 */
package com.solvitra.pikura.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.util.CropOption;

import java.util.ArrayList;

public class CropOptionAdapter extends ArrayAdapter<CropOption>{
	private ArrayList<CropOption> options;
	private LayoutInflater inflater;

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		super(context, R.layout.crop_selector, options);

		this.options = options;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled, but the icon and title views are looked up again on every call
		// because no holder is kept.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.crop_selector, null);

		CropOption item = options.get(position);

		// Only a non-null option is bound and returned.
		if (item != null) {
			((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

			return convertView;
		}

		return null;
	}
}
