/*
 * Saves a page of profile photos on a background thread, then clears the fragment's initial-load
 * flag.
 */
package unnamed;

import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.fragments.ProfilePhotosFragment;

import java.util.ArrayList;

public class ProfilePhotosSaveThread extends Thread {
    
	final ProfilePhotosFragment fragment;
	
	private final ArrayList photos;

    public ProfilePhotosSaveThread(ProfilePhotosFragment fragment, ArrayList photos){
        this.fragment = fragment;
        this.photos = photos;
    }
    
    public void run() {
        try {
            ProfileActivity.DAO_PHOTOS.insertPhotos(ProfilePhotosFragment.isInitialLoad(fragment), true, photos, ProfilePhotosFragment.getUserId(fragment));
            // Cleared only after the insert returns, so the first save passes true and later ones
            // false; if the insert throws, the flag stays set for the next save.
            ProfilePhotosFragment.setInitialLoad(fragment, false);

        } catch (Exception e1) {
        	e1.printStackTrace();
        } 	
    }
}
