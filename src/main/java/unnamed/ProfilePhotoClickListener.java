/*
 * Opens the gallery viewer at the tapped photo, passing every photo in the adapter as one JSON
 * string.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solvitra.pikura.activities.GalleryPhotoViewActivity;
import com.solvitra.pikura.fragments.ProfilePhotosFragment;
import com.google.gson.Gson;

public class ProfilePhotoClickListener implements AdapterView.OnItemClickListener {
	
	final ProfilePhotosFragment fragment;

	public ProfilePhotoClickListener (ProfilePhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intGalleryActivity = new Intent(fragment.getActivity(), GalleryPhotoViewActivity.class);
		Gson gson = new Gson();
		// The whole list is serialized on each tap; the gallery gets all photos and the position
		// extra picks the starting one, so a large list makes a large Intent extra.
		String photosJSON = gson.toJson(ProfilePhotosFragment.getAdapter(fragment).getAllPhotos());
		intGalleryActivity.putExtra("photos", photosJSON);
		intGalleryActivity.putExtra("position", position);
		// Set to true for this entry point.
		intGalleryActivity.putExtra("show_go_to_challenge", true);		
		fragment.startActivity(intGalleryActivity);		
	}

}
