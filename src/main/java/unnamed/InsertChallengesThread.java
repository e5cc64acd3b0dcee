/*
 * Background thread that stores a list of challenges through the DAOChallenges singleton, built
 * from the won-challenges activity's context. The list is a raw ArrayList, so its element type is
 * not checked here, and any exception is printed and ends the thread.
 */
package unnamed;

import com.solvitra.pikura.activities.WonChallengesActivity;
import com.solvitra.pikura.dao.DAOChallenges;

import java.util.ArrayList;

public class InsertChallengesThread extends Thread {
    final WonChallengesActivity activity;
    private final ArrayList challenges;

    public InsertChallengesThread(WonChallengesActivity activity, ArrayList challenges) {
        this.activity = activity;
        this.challenges = challenges;
    }

    @Override
    public void run() {
        try {
            DAOChallenges.getInstance(WonChallengesActivity.getContext(this.activity))
                    .insertChallenges(false, challenges, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
