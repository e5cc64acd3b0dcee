/*
 * Opens CommentsActivity for the bound photo, passing its id in the "photo_id" extra. The
 * adapter's activity is fetched at click time both to create the intent and to start it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solvitra.pikura.activities.CommentsActivity;
import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

public class PhotoCommentsClickListener implements View.OnClickListener {
    final ChallengePhotoRowAdapter adapter;
    private final ChallengePhotoResponseItem item;

    public PhotoCommentsClickListener(ChallengePhotoRowAdapter adapter, ChallengePhotoResponseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ChallengePhotoRowAdapter.getActivity(this.adapter), CommentsActivity.class);
        // The key "photo_id" is the only link to the target screen; both sides must use the same
        // string.
        intent.putExtra("photo_id", item.getIdPhoto());
        ChallengePhotoRowAdapter.getActivity(this.adapter).startActivity(intent);
    }
}
