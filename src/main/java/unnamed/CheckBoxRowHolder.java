/*
 * Groups one row's name, email, picture and checkbox views; every field starts null until
 * assigned.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckBoxRowHolder {
	public TextView name;
	public TextView email;
	public ImageView picture;
	public CheckBox checkBox;

	public CheckBoxRowHolder() {
		
	}
}
