/*
 * Launches the crop app the user picks from a dialog in EditProfileActivity by starting that
 * option's intent, so the result comes back to the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.solvitra.pikura.activities.EditProfileActivity;
import com.solvitra.pikura.util.CropOption;

import java.util.ArrayList;

public class CropOptionClickListener implements DialogInterface.OnClickListener {
	final EditProfileActivity		activity;
	private final ArrayList<CropOption>	cropOptions;

	public CropOptionClickListener(EditProfileActivity activity, ArrayList<CropOption> cropOptions) {
		this.activity = activity;
		this.cropOptions = cropOptions;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Request code 4 tags this result in the activity's onActivityResult.
		activity.startActivityForResult(this.cropOptions.get(item).appIntent, 4);
	}
}
