/*
 * Saves a page of favourites-feed challenges on a background thread: one bulk insert first, then a
 * per-item write chosen by each item's favourite flag.
 */
package unnamed;

import com.solvitra.pikura.activities.HomeActivity;
import com.solvitra.pikura.fragments.FavouritePeopleChallengesFragment;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;

import java.util.ArrayList;

public class FavouriteChallengesSaveThread extends Thread {
    
	final FavouritePeopleChallengesFragment fragment;
	
	/**
	 * Raw list; run() casts its elements to ChallengeFeedResponseItem, so any other type throws
	 * and is caught below.
	 */
	private final ArrayList items;

    public FavouriteChallengesSaveThread(FavouritePeopleChallengesFragment fragment, ArrayList items){
        this.fragment = fragment;
        this.items = items;
    }
    
    public void run() {
        try {
        	HomeActivity.DAO_CHALLENGES.insertChallenges(false, items, -1L);
        	for (ChallengeFeedResponseItem item : (ArrayList<ChallengeFeedResponseItem>) items) {
        		// Favourite items are upserted as challenges; the others pass their creator id to
        		// insertOrUpdateFollower with true.
        		if (item.isFavourite()) {
        			HomeActivity.DAO_CHALLENGES.insertOrUpdateChallenge(item);
        		} else {
        			HomeActivity.DAO_USERS.insertOrUpdateFollower(item.getIdCreator(), true);
        		}
        	}
        } catch (Exception e1) {
        	// An exception midway stops the loop, so the remaining items get no per-item write.
        	e1.printStackTrace();
        } 	
    }
}
