/*
 * Click handler that forwards the bound photo's id to the adapter's photo listener through
 * updateLikes. The item is fixed when the listener is built, so each instance always acts on that
 * one photo.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

public class LikePhotoListener implements View.OnClickListener {
    final ChallengePhotoRowAdapter adapter;
    private final ChallengePhotoResponseItem item;

    public LikePhotoListener(ChallengePhotoRowAdapter adapter, ChallengePhotoResponseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ChallengePhotoRowAdapter.getPhotoListener(this.adapter)
                .updateLikes(item.getIdPhoto());
    }


}
