/*
 * Shows notification settings as rows of a label and a checkbox that mirrors each setting's
 * checked flag. Each view is inflated once, and its widgets are kept in a CheckBoxLabelHolder tag.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.NotificationSetting;

import java.util.Collection;
import java.util.List;

import unnamed.CheckBoxLabelHolder;

public class NotificationSettingsAdapter extends ArrayAdapter<NotificationSetting> {

	private final Activity activity;
	private final List<NotificationSetting> settings;

	public NotificationSettingsAdapter(Activity activity,List<NotificationSetting> settings) {
		super(activity, R.layout.notification_setting_row_layout,settings);
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		if(convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.notification_setting_row_layout, null);
			
			final CheckBoxLabelHolder viewHolder = new CheckBoxLabelHolder();
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.notification_setting_checkbox);
			viewHolder.text = (TextView) view.findViewById(R.id.notification_setting_text);
			view.setTag(viewHolder);
			
		}
		
		
		CheckBoxLabelHolder holder = (CheckBoxLabelHolder) view.getTag();
		
		NotificationSetting item = settings.get(position);
		
		holder.text.setText(item.getDescription());
		// The checkbox takes no focus or clicks, so touches reach the list row and the box only
		// shows item.isChecked().
		holder.checkBox.setFocusable(false);
		holder.checkBox.setClickable(false);
		holder.checkBox.setChecked(item.isChecked());
		
		return view;
	}
	
	@Override
	public void addAll(Collection<? extends NotificationSetting> list){
		// Adds to the list given to the constructor, which ArrayAdapter also uses, so both see the
		// same items.
		settings.addAll(list);
	}

	@Override
	public void clear() {
		settings.clear();
	}
	
}
