/*
 * Handles the photo source dialog of EditProfileActivity. Choice 0 launches a camera capture into
 * a new file on external storage under request code 2. Choice 1 launches the gallery picker under
 * request code 3, and any other choice does nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.solvitra.pikura.activities.EditProfileActivity;

import java.io.File;

public class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
	final EditProfileActivity activity;

	public PhotoSourceDialogListener(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int choice) {
		if (choice == 0) {
			EditProfileActivity.getPhotoSourceDialog(activity).dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pikura");
			folder.mkdirs();

			// The file, named by the current time in milliseconds, and its Uri are stored
			// statically on EditProfileActivity before the camera is launched.
			EditProfileActivity.setCaptureFile(new File(folder,
					System.currentTimeMillis() + ".jpg"));
			EditProfileActivity.setCaptureUri(Uri.fromFile(EditProfileActivity.getCaptureFile()));

			intent.putExtra(MediaStore.EXTRA_OUTPUT, EditProfileActivity.getCaptureUri());
			try {
				intent.putExtra("return-data", true);

				// If no camera app exists, the exception is swallowed and nothing happens.
				activity.startActivityForResult(intent, 2);
			} catch (ActivityNotFoundException e) {}
		} else if (choice == 1) {
			EditProfileActivity.getPhotoSourceDialog(activity).dismiss();

			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 3);
		}
	}
}
