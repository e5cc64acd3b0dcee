/*
 * Saves a page of a user's challenges on a background thread through ProfileActivity's shared
 * challenge DAO.
 */
package unnamed;

import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.fragments.ProfileChallengesFragment;

import java.util.ArrayList;

public class ProfileChallengesSaveThread extends Thread {
    
	final ProfileChallengesFragment fragment;
	
	private final ArrayList items;

    public ProfileChallengesSaveThread(ProfileChallengesFragment fragment, ArrayList items){
        this.fragment = fragment;
        this.items = items;
    }
    
    public void run() {
        try {
        	// Passes true and the fragment's user id; any exception is printed and swallowed.
        	ProfileActivity.DAO_CHALLENGES.insertChallenges(true, items, ProfileChallengesFragment.getUserId(fragment));
        } catch (Exception e1) {
        	e1.printStackTrace();
        } 	
    }
}
