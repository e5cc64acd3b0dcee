package unnamed;

import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.dao.DAOUsers;

/**
 * Stores the profile just loaded from the server in the local cache, off the UI thread.
 */
public class ProfileSaveThread extends Thread {
    final ProfileActivity activity;

    public ProfileSaveThread(ProfileActivity activity) {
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
