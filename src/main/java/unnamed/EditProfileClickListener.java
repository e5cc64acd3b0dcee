package unnamed;

import android.content.Intent;
import android.view.View;

import com.solvitra.pikura.activities.EditProfileActivity;
import com.solvitra.pikura.activities.ProfileActivity;

/**
 * Opens the edit screen for one's own profile; the result comes back to the profile with request
 * code 6.
 */
public class EditProfileClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public EditProfileClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, EditProfileActivity.class), 6);
    }
}
