/*
 * Shows users as rows of a thumbnail and a name, reusing recycled row views through a holder
 * stored as the view's tag. Each row asks the shared ImageLoader for the user's photo, with the
 * default avatar as placeholder. addAll and clear change the backing list directly.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.SimpleUserResponseItem;

import java.util.Collection;
import java.util.List;

import unnamed.ThumbnailCaptionHolder;

public class SimpleUserRowAdapter extends ArrayAdapter<SimpleUserResponseItem> {
	private final Activity activity;
	private final List<SimpleUserResponseItem> users;

	public SimpleUserRowAdapter(Activity activity, List<SimpleUserResponseItem> users) {
		super(activity, R.layout.list_row_thumbnail_text, users);

		this.activity = activity;
		this.users = users;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			view = inflater.inflate(R.layout.list_row_thumbnail_text, null);

			// Store all our view references here, we don't want to acquire them
			// later
			ThumbnailCaptionHolder holder = new ThumbnailCaptionHolder();

			holder.image = (ImageView) view.findViewById(R.id.list_row_thumbnail_text_image);

			holder.caption = (TextView) view
					.findViewById(R.id.list_row_thumbnail_text_descr);

			// Stored as the plain tag, so the getTag call below returns this holder for any row
			// this adapter inflated.
			view.setTag(holder);
		}

		ThumbnailCaptionHolder holder = (ThumbnailCaptionHolder) view.getTag();
		SimpleUserResponseItem user = users.get(position);

		// Fill the data
		holder.caption.setText(user.getName());

		ImageLoader imgLoader = ImageLoader.getInstance(activity.getApplicationContext());
		// Runs on every bind, including recycled rows, and passes the default avatar as the
		// placeholder drawable.
		imgLoader.DisplayImage(user.getSrcPhoto(), holder.image, activity.getResources().getDrawable(R.drawable.default_user_avatar_thumb));

		return view;
	}

	@Override
	public void addAll(Collection<? extends SimpleUserResponseItem> collection) {
		// Adds to the list given to the constructor without sending a change notification here, so
		// callers must call notifyDataSetChanged.
		users.addAll(collection);
	}

	@Override
	public void clear() {
		users.clear();
	}
}
