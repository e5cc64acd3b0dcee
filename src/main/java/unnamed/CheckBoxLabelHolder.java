/*
 * Groups a CheckBox with its TextView label; both fields start null until assigned.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckBoxLabelHolder {
	public CheckBox checkBox;
	public TextView text;
	public CheckBoxLabelHolder() {
		
	}
}
