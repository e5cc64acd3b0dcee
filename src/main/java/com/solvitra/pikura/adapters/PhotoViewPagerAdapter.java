/*
 * Builds full-screen, zoomable photo pages for a gallery pager from a list of challenge photos,
 * loading each image through the shared ImageLoader. When a page is created, it asks the owning
 * GalleryPhotoViewActivity for anything the item still lacks: the user details and the challenge's
 * limit date. The activity later passes the answers back through setFullPhotoInfo and
 * setLimitDate. Limit dates are cached per challenge in limitDates, and photo details are written
 * into the items the list already holds, so later pages and getAllPhotos see them.
 */
package com.solvitra.pikura.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.GalleryPhotoViewActivity;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.ChallengePhotoResponse;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

import unnamed.PhotoTapListener;

public class PhotoViewPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ChallengePhotoResponseItem> photos;
	private GalleryPhotoViewActivity activity;
	/**
	 * Maps a challenge id to its limit time in milliseconds. A key with a null value means the
	 * date came back absent, which still counts as available, so it is not requested again.
	 */
	private HashMap<Long, Long> limitDates = new HashMap<Long, Long>();

	public PhotoViewPagerAdapter(Context context,
			ArrayList<ChallengePhotoResponseItem> photos) {
		this.context = context;
		this.photos = photos;
		// The context must be a GalleryPhotoViewActivity, or this cast throws ClassCastException
		// at construction.
		this.activity = (GalleryPhotoViewActivity) context;
	}
	
	public static GalleryPhotoViewActivity getActivity(PhotoViewPagerAdapter adapter) {
		return adapter.activity;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the PhotoView that instantiateItem returned.
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		photoView.setBackgroundColor(Color.BLACK);
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		container.addView(photoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 

		try {
			ChallengePhotoResponseItem photo = photos.get(position);
			ImageLoader imageLoader = ImageLoader.getInstance(context);
			imageLoader.DisplayImage(photo.getSrcPhoto(), photoView, context.getResources().getDrawable(R.drawable.no_image_large), ImageLoader.WITH_ANIMATION);
			
			// A user id of zero or less marks a photo whose user details have not been loaded yet.
			if (photo.getIdUser() <= 0)
				activity.requestFullPhotoInfo(photo.getIdPhoto());
			
			if (!hasLimitDateAvailable(photo.getIdChallenge()))
				activity.requestLimitDate(photo.getIdChallenge());
			
		} catch (Exception e) {
			// Even after a failure here, the black PhotoView stays in the pager and is returned.
			e.printStackTrace();
		}

		return photoView;
	}
	
	public void setFullPhotoInfo(ChallengePhotoResponseItem newPhotoInfo) {
		// Finds the stored item equal to newPhotoInfo. If none matches, indexOf gives -1 and get
		// throws.
		ChallengePhotoResponseItem cacheReference = photos.get(photos.indexOf(newPhotoInfo));
		
		cacheReference.setIdUser(newPhotoInfo.getIdUser());
		cacheReference.setAlreadyLiked(newPhotoInfo.isAlreadyLiked());
		cacheReference.setHasWon(newPhotoInfo.isHasWon());
		cacheReference.setLikes(newPhotoInfo.getLikes());
		cacheReference.setNumComments(newPhotoInfo.getNumComments());
		cacheReference.setProfilePhotoSrc(newPhotoInfo.getProfilePhotoSrc());
		cacheReference.setUserName(newPhotoInfo.getUserName());
	}
	
	public void setLimitDate(Long idChallenge, Date limitDate) {
		Long timeInMillis = null;
		
		if (limitDate != null)
			timeInMillis = limitDate.getTime();
		
		limitDates.put(idChallenge, timeInMillis);
	}
	
	public ChallengePhotoResponseItem getPhotoByPosition(int position) {
		return photos.get(position);
	}
	
	public Long getChallengeLimitDate(long idChallenge) {
		return limitDates.get(idChallenge);
	}
	
	public boolean hasLimitDateAvailable(long idChallenge) {
		return limitDates.containsKey(idChallenge);
	}
	
	public ChallengePhotoResponse getAllPhotos() {
		// Copies the list so callers can change the copy without altering the pages, though the
		// items themselves are shared.
		return new ChallengePhotoResponse(new ArrayList<ChallengePhotoResponseItem>(photos));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
