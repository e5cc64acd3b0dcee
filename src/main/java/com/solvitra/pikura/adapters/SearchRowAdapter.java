/*
 * Fills a search list that mixes two row kinds, suggestions and results, chosen per item from its
 * result type. getItemViewType maps result type 2 to row type 0 and every other type to 1. On
 * first use, getView inflates the matching layout, caches its child views in a holder tagged under
 * the layout id, then fills in the text and, for results, a thumbnail. addAll and clear change the
 * backing list directly.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.SearchResponseItem;

import java.util.Collection;
import java.util.List;

import unnamed.LinearRowHolder;
import unnamed.ThumbnailTextHolder;

public class SearchRowAdapter extends ArrayAdapter<SearchResponseItem> {
	private final Activity activity;
	private final List<SearchResponseItem> items;

	public SearchRowAdapter(Activity activity, List<SearchResponseItem> items) {
		super(activity, 0, items);

		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Only 0 or 1 can come back, so exactly one branch below runs.
		int rowType = getItemViewType(position);
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			if (rowType == 0) { // Suggestion
				view = inflater.inflate(R.layout.list_row_suggestion, null);

				// Store all our view references here, we don't want to acquire
				// them later
				LinearRowHolder holder = new LinearRowHolder();

				holder.title = (TextView) view
						.findViewById(R.id.list_row_suggestion_title);
				holder.container = (LinearLayout) view
						.findViewById(R.id.list_row_suggestion_subtitle_container);
				holder.icon = (ImageView) view
						.findViewById(R.id.list_row_suggestion_icon);
				holder.subtitle = (TextView) view
						.findViewById(R.id.list_row_suggestion_subtitle);

				// The tag key is the layout id, so the getTag call below finds this holder only on
				// a view inflated from the same layout.
				view.setTag(R.layout.list_row_suggestion, holder);
			} else if (rowType == 1) { // Search result
				view = inflater.inflate(R.layout.list_row_thumbnail_text, null);

				// Store all our view references here, we don't want to acquire
				// them later
				ThumbnailTextHolder holder = new ThumbnailTextHolder();

				holder.image = (ImageView) view
						.findViewById(R.id.list_row_thumbnail_text_image);
				holder.text = (TextView) view
						.findViewById(R.id.list_row_thumbnail_text_descr);

				view.setTag(R.layout.list_row_thumbnail_text, holder);
			}
		}

		SearchResponseItem item = items.get(position);

		// Fill the data
		if (rowType == 0) { // Suggestion
			LinearRowHolder holder = (LinearRowHolder) view.getTag(R.layout.list_row_suggestion);

			holder.title.setText(item.getDescription());

			// A count of zero or less hides the whole subtitle container; a count of 12, for
			// example, shows "12".
			if (item.getNum() > 0) {
				holder.subtitle.setText("" + item.getNum());
				holder.container.setVisibility(View.VISIBLE);
			} else {
				holder.container.setVisibility(View.GONE);
			}
		} else if (rowType == 1) { // Search result
			ThumbnailTextHolder holder = (ThumbnailTextHolder) view.getTag(R.layout.list_row_thumbnail_text);

			holder.text.setText(item.getDescription());

			// A null, empty or whitespace-only source falls back to the default avatar, and
			// setting it explicitly also replaces a recycled row's previous thumbnail.
			if (item.getImageSrc() != null && !item.getImageSrc().trim().equals("")) {
				ImageLoader imgLoader = ImageLoader.getInstance(activity.getApplicationContext());
				imgLoader.DisplayImage(item.getImageSrc(), holder.image,
						activity.getResources().getDrawable(R.drawable.default_user_avatar_thumb));
			} else {
				holder.image.setImageResource(R.drawable.default_user_avatar_thumb);
			}
		}

		return view;
	}

	@Override
	public void addAll(Collection<? extends SearchResponseItem> collection) {
		// Changes the list passed to the constructor, which backs this adapter. No change
		// notification is sent here, so the caller must call notifyDataSetChanged.
		items.addAll(collection);
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public int getItemViewType(int position) {
		SearchResponseItem item = items.get(position);

		// For example, a result type of 2 gives row type 0 (suggestion) and a result type of 5
		// gives 1 (result).
		return item.getResultType() == 2 ? 0 : 1;
	}

	/**
	 * Must match the two values getItemViewType returns, so the list recycles a row only into a
	 * view of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		// Suggestions, results
		return 2;
	}
}
