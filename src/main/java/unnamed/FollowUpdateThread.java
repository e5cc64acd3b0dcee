package unnamed;

import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.dao.DAOUsers;

/**
 * Stores the changed follow flag and follower count of the shown user, off the UI thread.
 */
public class FollowUpdateThread extends Thread {
    final ProfileActivity activity;

    public FollowUpdateThread(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            DAOUsers.getInstance(ProfileActivity.contextOf(activity))
                    .insertOrUpdateUser(ProfileActivity.userOf(activity), ProfileActivity.userIdOf(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
