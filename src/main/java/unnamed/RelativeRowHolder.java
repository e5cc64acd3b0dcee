package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for a relative-layout row's views; fields stay null until assigned.
 */
public class RelativeRowHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	public TextView detail;
	public RelativeLayout container;

	public RelativeRowHolder() {
		
	}
}
