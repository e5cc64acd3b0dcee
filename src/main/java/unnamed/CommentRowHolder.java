package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for one comment row's views; fields stay null until assigned.
 */
public class CommentRowHolder {	
	public TextView name;
	public TextView comment;
	public ImageView picture;
	public ImageView editIcon;

	public CommentRowHolder() {

	}	
}
