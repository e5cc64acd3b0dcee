/*
 * Deletes one challenge through the challenge DAO on a background thread, using the activity only
 * to get the context for the DAO instance.
 */
package unnamed;

import com.solvitra.pikura.activities.ChallengeActivity;
import com.solvitra.pikura.dao.DAOChallenges;

public class ChallengeDeleteThread extends Thread {
    
	final ChallengeActivity activity;
	
	private final long challengeId;

    public ChallengeDeleteThread(ChallengeActivity activity, long challengeId){
        this.activity = activity;       
		this.challengeId = challengeId;
    }
    
    public void run() {
        try {
        	// Any exception is printed and swallowed, so the caller gets no signal whether the
        	// delete happened.
        	DAOChallenges.getInstance(ChallengeActivity.getContext(activity)).deleteChallenge(challengeId);					
        } catch (Exception e1) {
        	e1.printStackTrace();
        } 	
    }
    
}
