/*
 * Binds the photos sent to a challenge to list rows and keeps them in one list shared with
 * ArrayAdapter. The constructor builds a delete dialog and a report dialog once. Outside listener
 * classes reach them, and the activity and list, through static getters. getView rebuilds every
 * row's click listeners on each bind, so a recycled row never keeps an old position or item. The
 * list is changed through addAll, clear, mergePhotos and sorting. sortOrder and selectedPosition
 * are static, so they are shared by all instances.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.ChallengeActivity;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.ChallengePhotoResponse;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.PhotoPopupClickListener;
import unnamed.DismissDialogListener;
import unnamed.PhotoLikesComparator;
import unnamed.PhotoIdComparator;
import unnamed.LikePhotoListener;
import unnamed.PhotoCommentsClickListener;
import unnamed.PhotoMenuOpenListener;
import unnamed.ZoomPhotoListener;
import unnamed.PhotoProfileClickListener;
import unnamed.DeletePhotoListener;
import unnamed.CloseMenuDialogListener;
import unnamed.ReportPhotoListener;
import unnamed.ChallengePhotoViewHolder;

/**
 * This class loads all the photos sent to the challenge in a list view.
 * 
 */
public class ChallengePhotoRowAdapter extends
		ArrayAdapter<ChallengePhotoResponseItem> {

	public final static String PHOTOS_DIR = "ChallengeAccepted";

	private final Activity activity;
	private ChallengeActivity challengeActivity;
	private final List<ChallengePhotoResponseItem> photos;
	private AlertDialog menuDialog = null;
	private AlertDialog reportDialog = null;

	/**
	 * Values for sortPhotosBy and sortOrder.
	 */
	public final static int SORT_BY_LIKES = 1, SORT_BY_DATE = 2;

	/**
	 * -1 means no order has been chosen yet; being static, it outlives any one adapter.
	 */
	private static int sortOrder = -1;

	/**
	 * The row whose menu, report or share option was opened last. Static, like sortOrder.
	 */
	private static int selectedPosition = -1;

	/**
	 * Recieves as parameters the executing activity, which must be a
	 * ChallengeActivity, and the list of photos to be loaded.
	 * 
	 * @param activity
	 * @param photos
	 */
	public ChallengePhotoRowAdapter(Activity activity,
			List<ChallengePhotoResponseItem> photos) {
		// The same list is passed to ArrayAdapter, so getItem, sort and getCount see every change
		// made through photos.
		super(activity, R.layout.list_item_challenge_photo, photos);
		this.activity = activity;
		// Throws ClassCastException if the activity is not a ChallengeActivity.
		this.challengeActivity = (ChallengeActivity) activity;
		this.photos = photos;
		this.menuDialog = this.createMenuDialog();
		this.reportDialog = this.createReportDialog();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(
					R.layout.list_item_challenge_photo, null);

			ChallengePhotoViewHolder viewHolder = new ChallengePhotoViewHolder();
			viewHolder.profileIcon = (ImageView) rowView
					.findViewById(R.id.list_item_photo_profile_icon);
			viewHolder.userName = (TextView) rowView
					.findViewById(R.id.list_item_photo_username_text);
			viewHolder.wonIcon = (ImageView) rowView
					.findViewById(R.id.list_item_photo_challenge_won_text);
			viewHolder.photo = (ImageView) rowView
					.findViewById(R.id.list_item_photo_challenge_photo);
			viewHolder.popupIcon = (ImageView) rowView
					.findViewById(R.id.list_item_photo_profile_icon_right);
			viewHolder.likeButton = (Button) rowView
					.findViewById(R.id.list_item_photo_like_button);
			viewHolder.commentButton = (Button) rowView
					.findViewById(R.id.list_item_photo_comment_button);
			viewHolder.optionsMenu = (ImageView) rowView
					.findViewById(R.id.list_item_photo_options_menu);
			rowView.setTag(viewHolder);
		}

		ChallengePhotoViewHolder holder = (ChallengePhotoViewHolder) rowView
				.getTag();
		ChallengePhotoResponseItem item = photos.get(position);

		holder.userName.setText(item.getUserName());

		if (item.isHasWon()) {
			holder.wonIcon.setVisibility(View.VISIBLE);
		} else {
			holder.wonIcon.setVisibility(View.GONE);
		}

		// Listeners are created on every bind with the current position and item; reusing the old
		// ones would act on the row that previously used this view.
		holder.popupIcon.setOnClickListener(new PhotoPopupClickListener(this, holder.popupIcon,
				position, item));

		if (!item.isAlreadyLiked()) {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_favorite, 0, 0, 0);

		} else {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_favorite_off, 0, 0, 0);
		}

		holder.likeButton.setOnClickListener(new LikePhotoListener(this, item));

		holder.likeButton.setText("" + item.getLikes());

		holder.commentButton.setText("" + item.getNumComments());
		holder.commentButton.setOnClickListener(new PhotoCommentsClickListener(this, item));

		// The options menu is only shown on the current user's own photos that have not won
		if (item.getIdUser() > 0
				&& item.getIdUser() == SharedPreferencesManager.getInstance()
						.getUserId(activity) && !item.isHasWon()) {
			holder.optionsMenu.setVisibility(View.VISIBLE);
			holder.optionsMenu.setOnClickListener(new PhotoMenuOpenListener(this,
					position));
		} else {
			holder.optionsMenu.setVisibility(View.GONE);
		}

		ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(
				item.getSrcPhoto(), holder.photo, null);
		holder.photo.setOnClickListener(new ZoomPhotoListener(this, position, item));
		ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(
				item.getProfilePhotoSrc(), holder.profileIcon,
				activity.getResources().getDrawable(R.drawable.avatar));
		holder.profileIcon.setOnClickListener(new PhotoProfileClickListener(this, item));

		return rowView;
	}

	@Override
	public void addAll(Collection<? extends ChallengePhotoResponseItem> items) {
		for (ChallengePhotoResponseItem item : items) {
			// Duplicates are detected with equals, so an item already present is skipped. This
			// method does not notify the list, so callers must call notifyDataSetChanged.
			if (!photos.contains(item)) {
				photos.add(item);
			}
		}
	}

	@Override
	public void clear() {
		photos.clear();
	}

	/**
	 * Searches and returns a photo by finding the corresponding index of the
	 * given photo id.
	 * 
	 * @param idPhoto
	 *            id of the requested photo
	 * @return the requested photo, or null if it is not in the list
	 */
	public ChallengePhotoResponseItem getItemByIdPhoto(long idPhoto) {
		ChallengePhotoResponseItem photo = null;
		try {
			// Finds a match only if ChallengePhotoResponseItem.equals treats items with the same
			// photo id as equal. Any exception is swallowed and null is returned.
			int index = photos.indexOf(new ChallengePhotoResponseItem(idPhoto));
			if (index >= 0) {
				photo = photos.get(index);
			}
		} catch (Exception ex) {
		}
		return photo;
	}

	/**
	 * Finds and returns the winner photo to the challenge
	 * 
	 * @return winner photo
	 */
	public ChallengePhotoResponseItem getWinnerPhoto() {
		ChallengePhotoResponseItem foundPhoto = null;
		boolean found = false;

		// Stops at the first photo marked as won; returns null for an empty list or when no photo
		// has won.
		for (int i = 0; i < photos.size() && !found; i++) {
			if (photos.get(i).isHasWon()) {
				foundPhoto = photos.get(i);
				found = true;
			}
		}
		return foundPhoto;
	}

	private AlertDialog createMenuDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Yes goes to DeletePhotoListener and no to CloseMenuDialogListener; the dialog is built
		// once and reused through getMenuDialog.
		builder.setMessage(R.string.delete_photo_message)
				.setPositiveButton(R.string.drop_challenge_dialog_yes,
						new DeletePhotoListener(this))
				.setNegativeButton(R.string.drop_challenge_dialog_no,
						new CloseMenuDialogListener(this));
		// Create the AlertDialog object and return it
		return builder.setCancelable(true).create();
	}

	private AlertDialog createReportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setMessage(R.string.report_photo_message)
				.setPositiveButton(R.string.drop_challenge_dialog_yes,
						new ReportPhotoListener(this))
				.setNegativeButton(R.string.drop_challenge_dialog_no,
						new DismissDialogListener(this));
		// Create the AlertDialog object and return it
		return builder.setCancelable(true).create();
	}

	/**
	 * Constructs and returns a copy of the list of photos.
	 * 
	 * @return all the photos in a ChallengePhotoResponse
	 */
	public ChallengePhotoResponse getAllPhotos() {
		// Copies only the list: later adds or removals do not affect the response, but the items
		// themselves are shared.
		return new ChallengePhotoResponse(
				new ArrayList<ChallengePhotoResponseItem>(photos));
	}

	public SimplePhotoResponse getAllSimplePhotos(long idChallenge) {
		ArrayList<SimplePhotoResponseItem> simplePhotos = new ArrayList<SimplePhotoResponseItem>();
		// Keeps list order and tags every photo with the same given challenge id.
		for (ChallengePhotoResponseItem photo : photos) {
			simplePhotos.add(new SimplePhotoResponseItem(photo.getIdPhoto(),
					photo.getSrcPhoto(), idChallenge));
		}
		return new SimplePhotoResponse(simplePhotos);
	}

	/**
	 * Copies the like state and the number of likes of the given photos to the
	 * matching photos of the current list.
	 * 
	 * @param photoResponse
	 *            photos to be merged to the current list of photos
	 */
	public void mergePhotos(ChallengePhotoResponse photoResponse) {
		for (ChallengePhotoResponseItem photo : photoResponse.getPhotos()) {
			int index = photos.indexOf(photo);
			// Incoming photos not in the list, or with idUser of 0 or less, are ignored. Only the
			// like flag and like count are copied, and the list is not notified.
			if (index >= 0 && photo.getIdUser() > 0) {
				ChallengePhotoResponseItem currentPhoto = photos.get(index);
				currentPhoto.setAlreadyLiked(photo.isAlreadyLiked());
				currentPhoto.setLikes(photo.getLikes());
			}
		}
	}

	public void sortPhotosBy(int sortOrder) {
		// Any value other than SORT_BY_LIKES, including SORT_BY_DATE and -1, sorts by id. The
		// static sortOrder is not updated here. ArrayAdapter.sort notifies the list itself while
		// notifyOnChange is on.
		if (sortOrder == SORT_BY_LIKES) {
			this.sort(new PhotoLikesComparator(this));
		} else {
			this.sort(new PhotoIdComparator(this));
		}
	}

	public static Activity getActivity(ChallengePhotoRowAdapter adapter) {
		return adapter.activity;
	}

	public static ChallengeActivity getPhotoListener(
			ChallengePhotoRowAdapter adapter) {
		return adapter.challengeActivity;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static List getItems(ChallengePhotoRowAdapter adapter) {
		return adapter.photos;
	}

	public static AlertDialog getMenuDialog(ChallengePhotoRowAdapter adapter) {
		return adapter.menuDialog;
	}

	public static AlertDialog getReportDialog(
			ChallengePhotoRowAdapter adapter) {
		return adapter.reportDialog;
	}

	public static int getSortOrder() {
		return sortOrder;
	}

	public static void setSortOrder(int sortOrder) {
		ChallengePhotoRowAdapter.sortOrder = sortOrder;
	}

	public static int getSelectedPosition() {
		return selectedPosition;
	}

	public static void setSelectedPosition(int selectedPosition) {
		ChallengePhotoRowAdapter.selectedPosition = selectedPosition;
	}

}
