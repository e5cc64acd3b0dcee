/*
 * Report option of the photo popup menu. It closes the popup, stores the row position as the
 * adapter's static selected position, then shows the report dialog. Handlers that read that
 * position, such as ReportPhotoListener, act on this row.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;

class ReportPhotoOptionListener implements View.OnClickListener {
    final PhotoPopupClickListener parent;
    private final PopupWindow window;
    private final int position;

    ReportPhotoOptionListener(PhotoPopupClickListener parent, PopupWindow window, int position) {
        this.parent = parent;
        this.window = window;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        ChallengePhotoRowAdapter.setSelectedPosition(position);
        ChallengePhotoRowAdapter.getReportDialog(
                parent.adapter)
                .show();
    }
}
