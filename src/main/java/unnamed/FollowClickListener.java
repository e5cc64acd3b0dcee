package unnamed;

import android.view.View;

import com.solvitra.pikura.activities.ProfileActivity;

/**
 * Follows or unfollows the user whose profile is shown.
 */
public class FollowClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public FollowClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.followUser(activity);
    }
}
