/*
 * Builds an ACTION_SEND intent of type text/plain that carries the invite_description string, then
 * wraps it in a chooser titled by share_on so the user picks the target app.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.InviteFriendsActivity;

/**
 * Shares the invitation text through the system's share chooser.
 */
public class ShareClickListener implements View.OnClickListener {
    final InviteFriendsActivity activity;

    public ShareClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Read from resources at click time, so the text follows the current locale.
        share.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.invite_description));
        this.activity.startActivity(Intent.createChooser(share,
                this.activity.getString(R.string.share_on)));
    }
}
