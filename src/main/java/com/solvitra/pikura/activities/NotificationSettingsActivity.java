package com.solvitra.pikura.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.NotificationSettingsAdapter;
import com.solvitra.pikura.obj.NotificationSetting;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.util.ArrayList;

/**
 * One switch per push notification type, stored under the keys that
 * CommonIntentServiceImpl.isNotificationEnabled reads. A tap on a row turns it on or off.
 */
public class NotificationSettingsActivity extends ActionBarListActivity {
	private static final String[] KEYS = { "notification_setting_new_photo",
			"notification_setting_new_comment", "notification_setting_new_like",
			"notification_setting_won", "notification_setting_won_lost", "notification_new_follower" };
	private static final int[] DESCRIPTIONS = { R.string.notification_setting_new_photo,
			R.string.notification_setting_new_comment, R.string.notification_setting_new_like,
			R.string.notification_setting_won, R.string.notification_setting_won_lost,
			R.string.notification_new_follower };

	private NotificationSettingsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);

		ArrayList<NotificationSetting> settings = new ArrayList<NotificationSetting>();
		SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
		for (int i = 0; i < KEYS.length; i++) {
			settings.add(new NotificationSetting(getString(DESCRIPTIONS[i]), KEYS[i],
					spm.getNotificationSetting(this, KEYS[i])));
		}
		adapter = new NotificationSettingsAdapter(this, settings);
		setListAdapter(adapter);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		NotificationSetting setting = adapter.getItem(position);
		setting.setChecked(!setting.isChecked());
		SharedPreferencesManager.getInstance().saveNotificationSetting(this, setting.getKey(),
				setting.isChecked());
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
