/*
 * Bulk-inserts a page of hot challenges into HomeActivity's shared challenge DAO on a background
 * thread.
 */
package unnamed;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.fragments.HotChallengesFragment;

import java.util.ArrayList;

public class HotChallengesSaveThread extends Thread {
    
	final HotChallengesFragment fragment;
	
	private final ArrayList items;

    public HotChallengesSaveThread(HotChallengesFragment fragment, ArrayList items){
        this.fragment = fragment;
        this.items = items;
    }
    
    public void run() {
        try {
        	// Passes false and -1L, unlike the profile save thread's true and user id; errors are
        	// only printed.
        	HomeActivity.DAO_CHALLENGES.insertChallenges(false, items, -1L);
        } catch (Exception e1) {
        	e1.printStackTrace();
        } 	
    }
}
