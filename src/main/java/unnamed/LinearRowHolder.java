/*
 * Groups one row's title, subtitle, icon and container views; all fields start null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinearRowHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	public LinearLayout container;

	public LinearRowHolder() {
		
	}
}
