/*
 * Shows comments, each with the author's picture, name and text, plus an edit icon on the current
 * user's own comments. getView inflates comment_row_layout once per recycled view and keeps its
 * widgets in a CommentRowHolder tag. A cancelable yes/no delete dialog is built once in the
 * constructor. The static accessors expose the dialog, activity, CommentsActivity and list to code
 * holding the adapter.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.CommentsActivity;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.CommentResponseItem;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.util.Collection;
import java.util.List;

import unnamed.CommentRowHolder;
import unnamed.CommentDeleteListener;
import unnamed.CommentDismissListener;
import unnamed.CommentExpandListener;

public class CommentRowAdapter extends ArrayAdapter<CommentResponseItem> {

	private AlertDialog dialog = null;
	
	private final Activity activity;
	private CommentsActivity commentsActivity;
	private final List<CommentResponseItem> comments;

	/**
	 * Static, so one value is shared by all instances; it starts at -1 and changes only through
	 * setSelectedIndex.
	 */
	private static int sSelectedIndex = -1;
	
	public CommentRowAdapter(Activity activity, List<CommentResponseItem> comments) {
		super(activity, R.layout.comment_row_layout,comments);
		this.activity = activity;
		// The activity must be a CommentsActivity; any other activity throws ClassCastException
		// here.
		this.commentsActivity = (CommentsActivity)activity;
		this.comments = comments;
		// Created after activity is set because the dialog builder needs it.
		this.dialog = createDialog();
	}

	
	
	public static int getSelectedIndex() {
		return sSelectedIndex;
	}

	public static void setSelectedIndex(int index) {
		CommentRowAdapter.sSelectedIndex = index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if(convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.comment_row_layout, null);
			
			final CommentRowHolder viewHolder = new CommentRowHolder();
			viewHolder.picture = (ImageView) view.findViewById(R.id.comment_profile_picture);
			viewHolder.name = (TextView) view.findViewById(R.id.community_name);
			viewHolder.comment = (TextView) view.findViewById(R.id.comment_description);
			viewHolder.editIcon = (ImageView) view.findViewById(R.id.edit_description_icon);
			view.setTag(viewHolder);
		}
		
		CommentRowHolder holder = (CommentRowHolder) view.getTag();
		
		CommentResponseItem item = comments.get(position);
		
		holder.name.setText(item.getUserName());
		holder.comment.setText(item.getComment());
		
		// Only the stored user's comments get the icon, and an id of zero or below never does. The
		// expand listener is rebuilt on each bind with the current position and item.
		if(item.getIdUser() > 0 && item.getIdUser() == SharedPreferencesManager.getInstance().getUserId(activity))
		{
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.editIcon.setOnClickListener(new CommentExpandListener(this,position,item));
		}
		else
		{
			holder.editIcon.setVisibility(View.GONE);
		}
		
		// Shows ic_contact_picture until the profile photo is loaded.
		ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(item.getProfilePhotoSrc(), holder.picture, activity.getResources().getDrawable(R.drawable.ic_contact_picture));
		
		return view;
	}
	
	@Override
	public void addAll(Collection<? extends CommentResponseItem> list){
		comments.addAll(list);
	}

	@Override
	public void clear() {
		comments.clear();
	}
	
	/**
	 * Yes runs CommentDeleteListener and no runs CommentDismissListener, both given this adapter;
	 * the dialog can also be cancelled without either.
	 */
	private AlertDialog createDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.comment_delete_message)
		       .setPositiveButton(R.string.yes_string, new CommentDeleteListener(this))
		       .setNegativeButton(R.string.no_string, new CommentDismissListener(this));
		
		return builder.setCancelable(true).create();
	}
	
	public static AlertDialog getDialog(CommentRowAdapter adapter){
		return adapter.dialog;
	}
	
	public static Activity getActivity(CommentRowAdapter adapter)
	{
		return adapter.activity;
	}
	
	public static CommentsActivity getCommentsActivity(CommentRowAdapter adapter)
	{
		return adapter.commentsActivity;
	}
	
	public static List getComments(CommentRowAdapter adapter)
	{
		return adapter.comments;
	}
}
