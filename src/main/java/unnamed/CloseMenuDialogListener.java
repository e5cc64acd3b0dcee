/*
 * Dialog button handler that dismisses ChallengePhotoRowAdapter's menu dialog. Any exception from
 * fetching or dismissing it is logged under the ChallengePhotoRowAdapter tag instead of being
 * propagated out of the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;

public class CloseMenuDialogListener implements DialogInterface.OnClickListener {
    final ChallengePhotoRowAdapter adapter;

    public CloseMenuDialogListener(ChallengePhotoRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ChallengePhotoRowAdapter.getMenuDialog(this.adapter)
                    .dismiss();
        } catch (Exception e) {
            Log.e("ChallengePhotoRowAdapter", e.getLocalizedMessage(),
                    e);
        }
    }
}
