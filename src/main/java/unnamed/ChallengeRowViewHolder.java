package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one challenge row's views in public fields, null until assigned. ChallengeRowAdapter fills
 * the first group, AnimatedChallengeRowAdapter the second.
 */
public class ChallengeRowViewHolder {
	public ImageView profileIcon;
	public TextView userName;
	public TextView photosCount;
	public TextView description;
	public ImageView challengePhoto;
	public ImageView photosIcon;
	public ImageView optionsMenu;
	public TextView timeLeft;
	public RelativeLayout timeLeftContainer;

	public ImageView picture;
	public TextView name;
	public TextView numPictures;
	public ImageView lastPhoto;
	public ImageView newPhotoIcon;
	public ImageView editIcon;
	public TextView countdown;
	public RelativeLayout countdownLayout;
}
