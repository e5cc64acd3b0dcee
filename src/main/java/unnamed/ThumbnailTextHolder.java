/*
 * Pairs an ImageView with a TextView; both fields start null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ThumbnailTextHolder {
	public ImageView image;
	public TextView text;
	public ThumbnailTextHolder() {
		
	}
}
