/*
 * Pairs an ImageView with its caption TextView; both start null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ThumbnailCaptionHolder {
	public ImageView image;
	public TextView caption;

	public ThumbnailCaptionHolder() {
		
	}
}
