/*
 * Deletes one challenge from the shared challenge DAO held by HomeActivity, off the calling
 * thread.
 */
package unnamed;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.fragments.FavouritePeopleChallengesFragment;

public class FavouriteChallengeDeleteThread extends Thread {
    
	final FavouritePeopleChallengesFragment fragment;
	
	private final long challengeId;

    public FavouriteChallengeDeleteThread(FavouritePeopleChallengesFragment fragment, long challengeId){
        this.fragment = fragment;       
		this.challengeId = challengeId;
    }
    
    public void run() {
        try {
        	// Exceptions are printed and swallowed; the caller is not told whether the delete went
        	// through.
        	HomeActivity.DAO_CHALLENGES.deleteChallenge(challengeId);					
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
    }
}
