/*
 * Shows notifications with photo, description, type label and date, styling read and unread rows
 * differently. getView inflates notification_row_layout once per recycled view and keeps its
 * widgets in a RelativeRowHolder. It then fills the texts through getBeautifiedDescription and
 * getNotificationTypeAsText, which both switch on the item's numeric type code.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.NotificationResponseItem;
import com.solvitra.pikura.views.TextViewCustomFont;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

import unnamed.RelativeRowHolder;

public class NotificationRowAdapter extends ArrayAdapter<NotificationResponseItem> {

	private final Activity activity;
	private final List<NotificationResponseItem> items;

	
	public NotificationRowAdapter(Activity activity, List<NotificationResponseItem> items) {
		super(activity, R.layout.user_row,items);
		this.activity = activity;
		this.items = items;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		if(convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.notification_row_layout, null);
			
			final RelativeRowHolder viewHolder = new RelativeRowHolder();
			viewHolder.photo = (ImageView) view.findViewById(R.id.notification_photo);
			viewHolder.description = (TextView) view.findViewById(R.id.notification_description);
			viewHolder.type = (TextView) view.findViewById(R.id.notification_type);
			viewHolder.date = (TextView) view.findViewById(R.id.notification_date);
			viewHolder.layout = (RelativeLayout) view.findViewById(R.id.notification_layout_2);
			view.setTag(viewHolder);
			 
		}
		
		RelativeRowHolder holder = (RelativeRowHolder) view.getTag();
		NotificationResponseItem item = items.get(position);
		
		holder.description.setText(getBeautifiedDescription(item.getDescription(), item.getType()));
		holder.type.setText(getNotificationTypeAsText(item.getType()));
		
		try {
			// "kk" is the hour from 1 to 24, so half past midnight shows as 24:30. If formatting
			// fails, the date text is emptied, so a recycled row shows no other notification's date.
			holder.date.setText(new SimpleDateFormat("dd MMM, kk:mm").format(item.getDate()));
		} catch (Exception e) {
			holder.date.setText("");
			e.printStackTrace();
		}
		
		// Only the exact status READ gets the read style, and any other value is styled as unread;
		// a null status throws NullPointerException.
		if(item.getReadStatus().equals("READ"))
		{
			//read
			holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.semi_transparent_transparent_white));
			// The type view must be a TextViewCustomFont in the layout, or the cast that sets its
			// font throws.
			holder.type.setTextColor(activity.getResources().getColor(R.color.medium_gray));
			((TextViewCustomFont)holder.type).setCustomFont(activity, "helvetica");
		}
		else
		{
			//not read
			holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			holder.type.setTextColor(activity.getResources().getColor(R.color.black));
			((TextViewCustomFont)holder.type).setCustomFont(activity, "helvetica_bold");
		}
		
		// Shows ic_notification until the photo is loaded.
		ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(item.getSrcPhoto(), holder.photo, activity.getResources().getDrawable(R.drawable.ic_notification));

		return view;
	}

	
	public String getNotificationTypeAsText(int type)
	{
		// Starts from the default label, so codes without a case, such as 2, keep it.
		String result = activity.getString(R.string.notification_types_default);
		
		switch (type) {
		case 1:
			result = activity.getString(R.string.notification_types_like);
			break;
		case 3:
			result = activity.getString(R.string.notification_types_capture);
			break;
		case 4:
			result = activity.getString(R.string.notification_types_thlw);
			break;
		case 5:
			result = activity.getString(R.string.notification_types_chkdpst);
			break;
		case 6:
			result = activity.getString(R.string.notification_types_chall_capture);
			break;
		case 7:
			result = activity.getString(R.string.notification_types_chall_comment);
			break;
		case 8:
			result = activity.getString(R.string.notification_types_joined);
			break;
		default:
			break;
		}
		
		return result;
	}
	
	public String getBeautifiedDescription(String description,int type)
	{
		String result = description;
		switch (type) {
		case 4:
			// Codes 4 and 5 ignore the description and use plural strings; 100 is passed both as
			// the quantity that picks the plural form and as the format argument.
			result = activity.getResources().getQuantityString(R.plurals.captured_a_lot_photos_description, 100, 100);
			break;
		case 5:
			result = activity.getResources().getQuantityString(R.plurals.joined_for_x_days_description, 100, 100);
			break;
		case 6:
			// Codes 6 and 7 insert the original description into a format string; every other code
			// returns the description unchanged.
			result = String.format(activity.getResources().getString(R.string.photo_captured_format_description),description);
			break;
		case 7:
			result = String.format(activity.getResources().getString(R.string.commented_format_description),description);
			break;
		default:
			break;
		}
		
		return result;
	}
	
	@Override
	public void addAll(Collection<? extends NotificationResponseItem> list){
		// Adds to the same list ArrayAdapter holds as its data.
		items.addAll(list);
	}

	@Override
	public void clear() {
		items.clear();
	}
}
