package unnamed;

import android.widget.TextView;

/**
 * Plain holder for a settings section header's title; the field stays null until assigned.
 */
public class SettingHeaderRowHolder {
	public TextView text;
	public SettingHeaderRowHolder() {
		
	}
}
