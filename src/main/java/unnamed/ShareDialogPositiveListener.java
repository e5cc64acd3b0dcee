package unnamed;

import android.content.DialogInterface;

import com.solvitra.pikura.activities.ShareFromGalleryActivity;

/**
 * "Yes" of the share confirmation: shares the pending picture to the chosen challenge.
 */
public class ShareDialogPositiveListener implements DialogInterface.OnClickListener {

	final ShareFromGalleryActivity activity;

	public ShareDialogPositiveListener(ShareFromGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.shareImage();
	}
}
