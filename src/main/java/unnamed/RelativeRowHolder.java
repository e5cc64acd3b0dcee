/*
 * Groups one row's type, description, photo, date and layout views; all fields start null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RelativeRowHolder {
	public TextView type;
	public TextView description;
	public ImageView photo;
	public TextView date;
	public RelativeLayout layout;

	public RelativeRowHolder() {
		
	}
}
