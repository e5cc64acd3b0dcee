/*
 * Holds one Button reference; the public field stays null until a caller assigns it.
 */
package unnamed;

import android.widget.Button;

public class ButtonHolder {
	public Button button;
	public ButtonHolder() {

	}	
}
