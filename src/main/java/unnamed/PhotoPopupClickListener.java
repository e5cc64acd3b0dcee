/*
 * Shows a small drop-down menu with report and share options for one photo row. Each click
 * inflates photo_menu into a new focusable PopupWindow sized to its content and anchors it to the
 * row's image view, shifted upward. The two options get ReportPhotoOptionListener and
 * SharePhotoOptionListener, which receive this listener to reach the adapter. Both options dismiss
 * the popup before acting.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

public class PhotoPopupClickListener implements View.OnClickListener {
    final ChallengePhotoRowAdapter adapter;
    private final ImageView anchorView;
    private final int position;
    private final ChallengePhotoResponseItem item;

    public PhotoPopupClickListener(
            ChallengePhotoRowAdapter adapter, ImageView anchorView, int position, ChallengePhotoResponseItem item) {
        this.adapter = adapter;
        this.anchorView = anchorView;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View anchor) {
        // The inflater comes from the activity's base context; the clicked view is ignored and the
        // stored anchorView decides placement.
        LayoutInflater layoutInflater = (LayoutInflater) ChallengePhotoRowAdapter.getActivity(
                this.adapter).getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.photo_menu, null);
        // The final true makes the window focusable, so it takes input focus while shown.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Use transparent background
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Close the window when touched outside
        popupWindow
                .setOutsideTouchable(true);
        // applyDimension turns 144 dp into pixels for this screen; e.g. at density 2.0 that is
        // 288, so the popup opens 288 pixels above the anchor's bottom edge.
        popupWindow
                .showAsDropDown(
                        anchorView,
                        0,
                        -1
                                * (int) TypedValue
                                .applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        144,
                                        ChallengePhotoRowAdapter.getActivity(this.adapter).getResources()
                                                .getDisplayMetrics()));

        TextView optReport = (TextView) popupView.findViewById(
                R.id.photoMenuReport);
        optReport.setOnClickListener(
                new ReportPhotoOptionListener(
                        this, popupWindow, position));

        TextView optShare = (TextView) popupView.findViewById(
                R.id.photoMenuShare);
        optShare.setOnClickListener(
                new SharePhotoOptionListener(
                        this, popupWindow, position, item));
    }
}
