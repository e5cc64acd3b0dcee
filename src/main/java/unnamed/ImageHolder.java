/*
 * Holds one ImageView reference; the field stays null until assigned.
 */
package unnamed;

import android.widget.ImageView;

public class ImageHolder {
	public ImageView image;
	public ImageHolder() {
		
	}	
}
