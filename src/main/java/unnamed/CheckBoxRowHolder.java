package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for a checkbox row's views; fields stay null until assigned.
 */
public class CheckBoxRowHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	public CheckBox checkBox;

	public CheckBoxRowHolder() {
		
	}
}
