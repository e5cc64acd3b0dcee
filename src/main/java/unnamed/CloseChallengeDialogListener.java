/*
 * Dialog button handler that dismisses ChallengeRowAdapter's shared dialog. Any exception from
 * fetching or dismissing it is logged under the ChallengeRowAdapter tag instead of being
 * propagated out of the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.ChallengeRowAdapter;

public class CloseChallengeDialogListener implements DialogInterface.OnClickListener {
    final ChallengeRowAdapter adapter;

    public CloseChallengeDialogListener(ChallengeRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ChallengeRowAdapter.getDialog(
                    this.adapter)
                    .dismiss();
        } catch (Exception e) {
            Log.e("ChallengeRowAdapter",
                    e.getLocalizedMessage(), e);
        }
    }
}
