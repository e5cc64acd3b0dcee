package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one photo row's child views in public fields, all null until assigned.
 */
public class ChallengePhotoViewHolder {
	 public ImageView photoImage;
     public Button menuButton;
     public TextView likesText;
     public ImageView commentIcon;
     public ImageView menuIcon;
     public Button shareButton;
     public ImageView userAvatar;
     public ImageView rankBadge;
}
