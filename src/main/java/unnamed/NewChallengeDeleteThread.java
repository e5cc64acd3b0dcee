/*
 * Deletes one new challenge from HomeActivity's shared challenge DAO on a background thread.
 */
package unnamed;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.fragments.NewChallengesFragment;

public class NewChallengeDeleteThread extends Thread {
    
	final NewChallengesFragment fragment;
	
	private final long challengeId;

    public NewChallengeDeleteThread(NewChallengesFragment fragment, long challengeId){
        this.fragment = fragment;       
		this.challengeId = challengeId;
    }
    
    public void run() {
        try {
        	// Exceptions are printed and swallowed, so the caller never learns whether the row was
        	// removed.
        	HomeActivity.DAO_CHALLENGES.deleteChallenge(challengeId);					
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
    }
}
