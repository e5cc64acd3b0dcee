/*
 * Sort order for photo items. compare casts both arguments to ChallengePhotoResponseItem and
 * delegates to compareItems, so sorting any other element type throws ClassCastException. The held
 * adapter plays no part in the result.
 */
package unnamed;

import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

import java.util.Comparator;

public class PhotoIdComparator implements Comparator {
    final ChallengePhotoRowAdapter adapter;

    public PhotoIdComparator(ChallengePhotoRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareItems((ChallengePhotoResponseItem) a,
                (ChallengePhotoResponseItem) b);
    }

    /**
     * The photo that has won comes first, before ids are compared. Otherwise higher ids come
     * first, e.g. 9 before 7.
     */
    public int compareItems(ChallengePhotoResponseItem a, ChallengePhotoResponseItem b) {
        // Stays 0 only when both items share the won flag and the id.
        int val = 0;
        if (a.isHasWon() != b.isHasWon()) {
            // E.g. a not won and b won gives 1, so b sorts ahead.
            val = b.isHasWon() ? 1 : -1;
        } else if (a.getIdPhoto() < b.getIdPhoto()) {
            val = 1;
        } else if (a.getIdPhoto() > b.getIdPhoto()) {
            val = -1;
        }
        return val;
    }
}
