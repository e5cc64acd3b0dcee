package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for one challenge row's views; fields stay null until assigned.
 */
public class ChallengeRowHolder {	
	public TextView name;
	public TextView subtitle;
	public ImageView thumbnail;
	public ImageView badge;

	public ChallengeRowHolder() {

	}	
}
