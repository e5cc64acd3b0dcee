/*
 * Holds one TextView reference; the field stays null until assigned.
 */
package unnamed;

import android.widget.TextView;

public class TextHolder {
	public TextView text;
	public TextHolder() {
		
	}
}
