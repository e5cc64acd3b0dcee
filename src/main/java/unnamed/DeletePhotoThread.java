/*
 * Background thread that deletes one photo through the DAOPhotos singleton, passing the activity's
 * current challenge id with the photo id. Failures are printed, not rethrown, so the thread simply
 * ends.
 */
package unnamed;

import com.solvitra.pikura.activities.ChallengeActivity;
import com.solvitra.pikura.dao.DAOPhotos;

public class DeletePhotoThread extends Thread {
    private final long photoId;
    final ChallengeActivity activity;

    public DeletePhotoThread(ChallengeActivity activity, long photoId) {
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    public void run() {
        try {
            DAOPhotos.getInstance(ChallengeActivity.getContext(activity))
                    .deletePhoto(photoId, ChallengeActivity.getChallengeId(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
