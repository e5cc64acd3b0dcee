/*
 * Opens ProfileActivity for the author of the bound photo, passing the user id in the "user_id"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

public class PhotoProfileClickListener implements View.OnClickListener {
    final ChallengePhotoRowAdapter adapter;
    private final ChallengePhotoResponseItem item;

    public PhotoProfileClickListener(ChallengePhotoRowAdapter adapter, ChallengePhotoResponseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // User ids of 0 or below open nothing, so such a click is silently ignored.
        if (item.getIdUser() > 0) {
            Intent intent = new Intent(
                    ChallengePhotoRowAdapter.getActivity(this.adapter),
                    ProfileActivity.class);
            intent.putExtra("user_id", item.getIdUser());
            ChallengePhotoRowAdapter.getActivity(this.adapter).startActivity(intent);
        }
    }
}
