/*
 * Share option of the photo popup menu. It closes the popup, records the row position as the
 * adapter's selected position, then asks the adapter's photo listener to share the photo's source
 * address with FacebookUtil.TYPE_IMAGE as the type.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.util.FacebookUtil;

class SharePhotoOptionListener implements View.OnClickListener {
    final PhotoPopupClickListener parent;
    private final PopupWindow window;
    private final int position;
    private final ChallengePhotoResponseItem item;

    SharePhotoOptionListener(PhotoPopupClickListener parent, PopupWindow window, int position,
                             ChallengePhotoResponseItem item) {
        this.parent = parent;
        this.window = window;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The popup goes first so it is closed before the share flow starts.
        window.dismiss();
        ChallengePhotoRowAdapter.setSelectedPosition(position);
        ChallengePhotoRowAdapter.getPhotoListener(
                parent.adapter).share(
                FacebookUtil.TYPE_IMAGE,
                item.getSrcPhoto());
    }
}
