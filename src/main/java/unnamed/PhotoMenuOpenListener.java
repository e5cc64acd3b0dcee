/*
 * Click handler that stores this row's position as ChallengePhotoRowAdapter's static selected
 * position before showing the shared menu dialog. Handlers that read getSelectedPosition, such as
 * DeletePhotoListener, then target this row.
 */
package unnamed;

import android.view.View;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;

public class PhotoMenuOpenListener implements View.OnClickListener {
    final ChallengePhotoRowAdapter adapter;
    private final int position;

    public PhotoMenuOpenListener(ChallengePhotoRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ChallengePhotoRowAdapter.setSelectedPosition(position);
        ChallengePhotoRowAdapter.getMenuDialog(this.adapter)
                .show();
    }
}
