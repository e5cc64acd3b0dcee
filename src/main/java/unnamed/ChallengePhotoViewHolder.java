/*
 * Plain holder for the views of one photo row: the photo, like and comment buttons, user name and
 * several icons, as public fields with no behaviour.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ChallengePhotoViewHolder {
	 public ImageView photo;
     public Button likeButton;
     public TextView userName;
     public ImageView popupIcon;
     public ImageView optionsMenu;
     public Button commentButton;
     public ImageView profileIcon;
     public ImageView wonIcon;
}
