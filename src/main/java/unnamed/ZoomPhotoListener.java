/*
 * Click handler that asks the adapter's photo listener to zoom the bound photo, passing the row
 * position and the photo's source address. Both are fixed when the listener is built.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

public class ZoomPhotoListener implements View.OnClickListener {
    final ChallengePhotoRowAdapter adapter;
    private final int position;
    private final ChallengePhotoResponseItem item;

    public ZoomPhotoListener(ChallengePhotoRowAdapter adapter, int position, ChallengePhotoResponseItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ChallengePhotoRowAdapter.getPhotoListener(this.adapter)
                .zoomPhoto(position, item.getSrcPhoto());
    }


}
