/*
 * Starts the friend invitation screen from the animated challenge feed. It collects device
 * contacts that have an email through InviteFriendsUtil, using the adapter's activity. The list is
 * serialised to JSON with Gson and put in the "contacts" extra of an intent for
 * InviteFriendsActivity, which that same activity starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.InviteFriendsActivity;
import com.solvitra.pikura.adapters.AnimatedChallengeRowAdapter;
import com.solvitra.pikura.obj.UserContact;
import com.solvitra.pikura.util.InviteFriendsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FeedInviteFriendsClickListener implements View.OnClickListener {
    final AnimatedChallengeRowAdapter adapter;

    public FeedInviteFriendsClickListener(AnimatedChallengeRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ArrayList<UserContact> contactsWithEmail = InviteFriendsUtil
                .getContactsWithEmail(AnimatedChallengeRowAdapter
                        .getActivity(this.adapter));

        // A null or empty list starts nothing; the user instead sees the invite_no_contacts_email
        // text as a long toast.
        if (contactsWithEmail != null && !contactsWithEmail.isEmpty()) {
            Intent inviteFriends = new Intent(AnimatedChallengeRowAdapter.getActivity(this.adapter),
                    InviteFriendsActivity.class);
            inviteFriends.putExtra("contacts", new Gson()
                    .toJson(contactsWithEmail));
            AnimatedChallengeRowAdapter.getActivity(this.adapter)
                    .startActivity(inviteFriends);
        } else
            Toast.makeText(AnimatedChallengeRowAdapter.getActivity(this.adapter),
                    R.string.invite_no_contacts_email, Toast.LENGTH_LONG).show();
    }
}
