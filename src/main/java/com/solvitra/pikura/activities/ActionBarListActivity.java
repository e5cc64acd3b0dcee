package com.solvitra.pikura.activities;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An ActionBarActivity that hosts a list as ListActivity does: the ListView is android:id/list of
 * the layout given to setContentView, android:id/empty (if any) is its empty view, and item clicks
 * come to onListItemClick.
 */
public class ActionBarListActivity extends ActionBarActivity {
	private ListView listView;

	/**
	 * Also called when the action bar's own decor is installed, before the layout holds a list.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		listView = null;
		findList();
	}

	private void findList() {
		listView = (ListView) findViewById(android.R.id.list);
		if (listView == null)
			return;
		View emptyView = findViewById(android.R.id.empty);
		if (emptyView != null)
			listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onListItemClick((ListView) parent, v, position, id);
			}
		});
	}

	public ListView getListView() {
		if (listView == null)
			findList();
		if (listView == null)
			throw new RuntimeException("The content must have a ListView whose id is android.R.id.list");
		return listView;
	}

	public void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
