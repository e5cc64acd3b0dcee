package unnamed;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

import java.util.Comparator;

/**
 * Orders photos by likes, most liked first.
 */
public class PhotoLikesComparator implements Comparator {
    final ChallengePhotoRowAdapter adapter;

    public PhotoLikesComparator(ChallengePhotoRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareItems((ChallengePhotoResponseItem) a,
                (ChallengePhotoResponseItem) b);
    }

    /**
     * On equal likes, the photo that has won sorts first; otherwise the higher id comes first, e.g.
     * ids 7 and 9 give 9 before 7.
     */
    public int compareItems(ChallengePhotoResponseItem a, ChallengePhotoResponseItem b) {
        int val = 0;
        if (a.getLikes() < b.getLikes()) {
            val = 1;
        } else if (a.getLikes() > b.getLikes()) {
            val = -1;
        } else {
            // if likes are equal, respect last added
            val = (a.isHasWon() != b.isHasWon()) ? (b.isHasWon() ? 1 : -1)
                    : (a.getIdPhoto() < b.getIdPhoto()) ? 1
                    : (a.getIdPhoto() > b.getIdPhoto()) ? -1 : 0;
        }
        return val;
    }
}
