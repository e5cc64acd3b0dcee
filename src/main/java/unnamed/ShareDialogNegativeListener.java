/*
 * Closes the dialog stored on the activity, fetched through getDialog, so nothing is shared and
 * the activity stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.solvitra.pikura.activities.ShareFromGalleryActivity;

/**
 * "No" of the share confirmation: only dismisses the dialog.
 */
public class ShareDialogNegativeListener implements DialogInterface.OnClickListener {

	final ShareFromGalleryActivity activity;

	public ShareDialogNegativeListener(ShareFromGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ShareFromGalleryActivity.getDialog(activity).dismiss();
	}
}
