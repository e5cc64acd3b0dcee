/*
 * Dialog button handler that asks the adapter's photo listener to delete the photo at
 * ChallengePhotoRowAdapter's static selected position, which row and menu clicks such as
 * PhotoMenuOpenListener set beforehand. Any exception, such as a stale position, is logged under
 * the ChallengePhotoRowAdapter tag.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

public class DeletePhotoListener implements DialogInterface.OnClickListener {
    final ChallengePhotoRowAdapter adapter;

    public DeletePhotoListener(ChallengePhotoRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            ChallengePhotoRowAdapter.getPhotoListener(this.adapter)
                    .deletePhoto(((ChallengePhotoResponseItem)ChallengePhotoRowAdapter.getItems(this.adapter)
                            .get(ChallengePhotoRowAdapter.getSelectedPosition())).getIdPhoto());
        } catch (Exception e) {
            Log.e("ChallengePhotoRowAdapter",
                    e.getLocalizedMessage(), e);
        }
    }
}
