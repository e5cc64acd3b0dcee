package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.Setting;

import java.util.Collection;
import java.util.List;

import unnamed.SettingHeaderRowHolder;
import unnamed.TextHolder;

public class SettingsAdapter extends ArrayAdapter<Setting> {
	private final Activity activity;
	private final List<Setting> settings;

	public SettingsAdapter(Activity activity, List<Setting> settings) {
		super(activity, 0, settings);

		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		int rowType = getItemViewType(position);
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			// Type 0 is a header. Every other type falls back to the plain text layout.
			if (rowType == 0) {
				view = inflater.inflate(R.layout.list_row_header, null);

				// Store all our view references here, we don't want to acquire
				// them later
				SettingHeaderRowHolder holder = new SettingHeaderRowHolder();

				holder.text = (TextView) view
						.findViewById(R.id.list_row_header_title);

				view.setTag(R.layout.list_row_header, holder);
			} else {
				view = inflater.inflate(R.layout.list_row_text, null);

				// Store all our view references here, we don't want to acquire
				// them later
				TextHolder holder = new TextHolder();

				holder.text = (TextView) view.findViewById(R.id.list_row_text);

				// The tag key is the layout id, so header and text holders never get mixed up.
				view.setTag(R.layout.list_row_text, holder);
			}
		}

		Setting setting = settings.get(position);

		// Fill the data
		if (rowType == 0) { // Header
			SettingHeaderRowHolder holder = (SettingHeaderRowHolder) view
					.getTag(R.layout.list_row_header);

			holder.text.setText(setting.getDescription());
		} else { // Plain text
			TextHolder holder = (TextHolder) view.getTag(R.layout.list_row_text);

			holder.text.setText(setting.getDescription());
		}

		return view;
	}

	@Override
	public void addAll(Collection<? extends Setting> collection) {
		// This changes the shared backing list without calling notifyDataSetChanged, so the caller
		// must do that.
		settings.addAll(collection);
	}

	@Override
	public void clear() {
		settings.clear();
	}

	@Override
	public int getItemViewType(int position) {
		// Header, text
		return settings.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Header, text
		return 2;
	}
}
