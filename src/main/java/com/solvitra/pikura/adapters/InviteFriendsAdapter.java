/*
 * Shows contacts as checkable rows with name, optional email and avatar, and reads back the
 * checked state kept on each UserContact. getView only copies item.isChecked() into the checkbox.
 * selectAll changes the flags on the items, and getSelectedEmails collects the checked ones.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.UserContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.CheckBoxRowHolder;

public class InviteFriendsAdapter extends ArrayAdapter<UserContact> {

	private final Activity activity;
	private final List<UserContact> contacts;

	public InviteFriendsAdapter(Activity activity, List<UserContact> contacts) {
		super(activity, R.layout.invite_contact_row_layout,contacts);
		this.activity = activity;
		this.contacts = contacts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		if(convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.invite_contact_row_layout, null);
			
			final CheckBoxRowHolder viewHolder = new CheckBoxRowHolder();
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.contact_checkbox);
			viewHolder.name = (TextView) view.findViewById(R.id.contact_name);
			viewHolder.email = (TextView) view.findViewById(R.id.contact_email);
			viewHolder.picture = (ImageView) view.findViewById(R.id.friend_picture);
			view.setTag(viewHolder);
			
		}
		
		
		CheckBoxRowHolder holder = (CheckBoxRowHolder) view.getTag();
		
		UserContact item = contacts.get(position);
		
		holder.name.setText(item.getName());
		// A null, empty or whitespace-only email hides the field and clears its text, so a
		// recycled row keeps no other contact's email.
		if(item.getEmail() != null && !item.getEmail().trim().equals(""))
		{
			holder.email.setVisibility(View.VISIBLE);
			holder.email.setText(item.getEmail());
		}
		else
		{
			holder.email.setVisibility(View.GONE);
			holder.email.setText("");
		}
		
		// With the checkbox neither focusable nor clickable, touches reach the list row, and the
		// box only reflects the item's flag.
		holder.checkBox.setFocusable(false);
		holder.checkBox.setClickable(false);
		holder.checkBox.setChecked(item.isChecked());
		
		ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(item.getAvatar(), holder.picture, activity.getResources().getDrawable(R.drawable.ic_contact_picture));
		
		return view;
	}
	
	@Override
	public void addAll(Collection<? extends UserContact> list){
		contacts.addAll(list);
	}
	
	/**
	 * Updates the items only; rows show the new state when they are next bound.
	 */
	public void selectAll(boolean checked) {
		
		for(UserContact item: contacts) {
			item.setChecked(checked);
		}
		
	}
	
	public ArrayList<String> getSelectedEmails() {
		
		ArrayList<String> list = new ArrayList<String>();
		
		for(UserContact item: contacts) 
		{
			if(item.isChecked())
			{
				String email = item.getEmail();
				
				// Falls back to the contact's name when the email is null or empty; a
				// whitespace-only email is not trimmed here and is returned as it is.
				if(email==null || email.equals("")) 
				{
					email = item.getName();
				}
				list.add(email);
			}
		}
		
		return list;
	}

	@Override
	public void clear() {
		contacts.clear();
	}
}
