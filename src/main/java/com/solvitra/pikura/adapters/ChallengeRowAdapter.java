/*
 * Binds feed rows of two kinds: challenge rows (type 0) and an invite-friends row (type 1). Each
 * challenge row with a future limit date runs a one-second countdown. Timers are kept per time
 * TextView, so the timer of a recycled view is cancelled before a new one starts, and clear and
 * cancelAllTimers stop them all. Only the constructor that takes a fragment builds the
 * drop-challenge dialog, so getDialog and getFragment return null for the other one. selectedIndex
 * is static and shared by all instances.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.fragments.ChallengeFeedFragment;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengeFeedRowItem;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ChallengeCountdownTimer;
import unnamed.ChallengeDescriptionListener;
import unnamed.InviteFriendsClickListener;
import unnamed.DeleteChallengeListener;
import unnamed.CloseChallengeDialogListener;
import unnamed.ChallengeRowViewHolder;
import unnamed.InviteButtonHolder;

/**
 * This class loads all the challenges in a list view. Rows that are not
 * challenges show an invite friends button.
 * 
 */
public class ChallengeRowAdapter extends ArrayAdapter<ChallengeFeedRowItem> {

	private final Activity activity;
	private AlertDialog dialog = null;
	private final List<ChallengeFeedRowItem> rows;
	private static int selectedIndex = -1;
	private ChallengeFeedFragment fragment;
	/**
	 * Keyed by the time TextView, which a recycled row keeps, so at most one timer per view is
	 * tracked.
	 */
	private HashMap<TextView, CountDownTimer> timers;

	/**
	 * Recieves as parameters the executing activity, the fragment
	 * ChallengeFeedFragment containing the current object and the list of
	 * challenges to be loaded.
	 * 
	 * @param activity
	 * @param fragment
	 * @param rows
	 */
	public ChallengeRowAdapter(Activity activity,
			ChallengeFeedFragment fragment, List<ChallengeFeedRowItem> rows) {
		super(activity, 0, rows);
		this.activity = activity;
		this.rows = rows;
		this.fragment = fragment;
		this.timers = new HashMap<TextView, CountDownTimer>();
		this.dialog = this.createDialog();
	}

	public ChallengeRowAdapter(Activity activity,
			List<ChallengeFeedRowItem> rows) {
		super(activity, 0, rows);
		this.activity = activity;
		this.rows = rows;
		this.timers = new HashMap<TextView, CountDownTimer>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// ListView hands back a convertView of the same type, so the holder can be read with the
		// same tag key below.
		int type = getItemViewType(position);
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			if (type == 0) {
				rowView = inflater.inflate(R.layout.list_item_challenge, null);
				ChallengeRowViewHolder viewHolder = new ChallengeRowViewHolder();
				viewHolder.profileIcon = (ImageView) rowView
						.findViewById(R.id.list_item_profile_icon);
				viewHolder.userName = (TextView) rowView
						.findViewById(R.id.list_item_text);
				viewHolder.photosCount = (TextView) rowView
						.findViewById(R.id.list_item_photos_count);
				viewHolder.description = (TextView) rowView
						.findViewById(R.id.list_item_description);
				viewHolder.challengePhoto = (ImageView) rowView
						.findViewById(R.id.list_item_challenge_photo);
				viewHolder.photosIcon = (ImageView) rowView
						.findViewById(R.id.list_item_icon);
				viewHolder.optionsMenu = (ImageView) rowView
						.findViewById(R.id.list_item_options_menu);
				viewHolder.timeLeft = (TextView) rowView
						.findViewById(R.id.list_item_time_left);
				viewHolder.timeLeftContainer = (RelativeLayout) rowView
						.findViewById(R.id.list_item_time_left_container);

				// Holders are stored under the layout id as key, and must be read back with the
				// same key.
				rowView.setTag(R.layout.list_item_challenge, viewHolder);
			} else if (type == 1) {
				rowView = inflater.inflate(R.layout.list_topic_menu, null);
				// configure view holder
				InviteButtonHolder viewHolder = new InviteButtonHolder();
				viewHolder.button = (Button) rowView
						.findViewById(R.id.invite_friends_button);
				rowView.setTag(R.layout.list_topic_menu, viewHolder);
			}
		}

		ChallengeFeedRowItem item = rows.get(position);
		// fill data
		if (type == 0) {
			ChallengeRowViewHolder holder = (ChallengeRowViewHolder) rowView
					.getTag(R.layout.list_item_challenge);
			ChallengeRowItem rowItem = (ChallengeRowItem) item;
			holder.userName.setText(rowItem.getUserName());
			holder.photosCount.setText("" + rowItem.getNumPhotos());
			holder.description.setText(rowItem.getDescription());

			TextView timeLeft = holder.timeLeft;

			if (this.timers == null) {
				this.timers = new HashMap<TextView, CountDownTimer>();
			}
			// Stops the timer of the recycled view before reusing it
			CountDownTimer timer = this.timers.get(holder.timeLeft);
			if (timer != null) {
				timer.cancel();
			}
			if (rowItem.getLimitDate() == null) {
				holder.timeLeftContainer.setVisibility(View.GONE);
			} else {
				Calendar today = Calendar.getInstance();
				long now = today.getTime().getTime();
				long limit = rowItem.getLimitDate().getTime();
				// For example, a limit 90 s ahead gives a timer of 90000 ms ticking every 1000 ms.
				// A limit in the past only shows the closed text, and any old map entry stays,
				// already cancelled.
				if (now > limit) {
					timeLeft.setText(R.string.challenge_list_closed);
				} else {
					timer = new ChallengeCountdownTimer(this, limit - now, 1000,
							timeLeft);
					this.timers.put(timeLeft, timer);
					timer.start();
				}
				holder.timeLeftContainer.setVisibility(View.VISIBLE);
			}

			// getFiveLastPhotos must not return null. With photos, the first one (index 0) is the
			// cover, shown with black text on white. Without photos, the text is white on black
			// and the counts are hidden.
			if (!rowItem.getFiveLastPhotos().isEmpty()) {
				holder.challengePhoto.setVisibility(View.VISIBLE);
				holder.description.setBackgroundColor(activity.getResources().getColor(
						R.color.white_bg));
				holder.description.setTextColor(activity.getResources().getColor(
						R.color.black));
				holder.photosCount.setVisibility(View.VISIBLE);
				holder.photosIcon.setVisibility(View.VISIBLE);
				holder.optionsMenu.setVisibility(View.GONE);

				ImageLoader.getInstance(activity.getApplicationContext())
						.DisplayImage(
								((SimplePhotoResponseItem) rowItem.getFiveLastPhotos().get(0))
										.getSrcPhoto(), holder.challengePhoto, null);
			} else {
				holder.challengePhoto.setVisibility(View.GONE);
				holder.description.setBackgroundColor(activity.getResources().getColor(
						R.color.black));
				holder.description.setTextColor(activity.getResources().getColor(
						R.color.white));
				holder.photosCount.setVisibility(View.GONE);
				holder.photosIcon.setVisibility(View.GONE);
				// The options menu appears only on the current user's own challenges that have no
				// photos yet, and only for a creator id above zero.
				if (rowItem.getIdCreator() > 0
						&& rowItem.getIdCreator() == SharedPreferencesManager
								.getInstance().getUserId(activity)) {
					holder.optionsMenu.setVisibility(View.VISIBLE);
					holder.optionsMenu.setOnClickListener(new ChallengeDescriptionListener(this, position, rowItem));
				} else {
					holder.optionsMenu.setVisibility(View.GONE);
				}
			}
			ImageLoader.getInstance(activity.getApplicationContext())
					.DisplayImage(
							rowItem.getCreatorProfileSrc(),
							holder.profileIcon,
							activity.getResources().getDrawable(
									R.drawable.avatar));
		} else if (type == 1) {
			InviteButtonHolder holder = (InviteButtonHolder) rowView
					.getTag(R.layout.list_topic_menu);
			holder.button.setOnClickListener(new InviteFriendsClickListener(
					this));
		}

		return rowView;
	}

	@Override
	public void addAll(Collection<? extends ChallengeFeedRowItem> items) {
		// Duplicates are detected with equals and skipped; the list is not notified here.
		for (ChallengeFeedRowItem item : items) {
			if (!rows.contains(item)) {
				rows.add(item);
			}
		}
	}

	@Override
	public void clear() {
		rows.clear();
		// Timers are cancelled along with the rows, so none keeps running on a view that will be
		// reused.
		this.cancelAllTimers();
	}

	/**
	 * Cancels all the timers that count down the remaining time of the
	 * challenges.
	 * 
	 */
	public void cancelAllTimers() {

		try {
			if (this.timers != null) {
				Iterator<Map.Entry<TextView, CountDownTimer>> itr = this.timers
						.entrySet().iterator();
				while (itr.hasNext()) {
					try {
						Map.Entry<TextView, CountDownTimer> kvp = itr.next();
						// Each cancel is guarded on its own, so one failure does not leave the
						// remaining timers running.
						kvp.getValue().cancel();
					} catch (Exception exc) {

					}
				}

				this.timers.clear();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private AlertDialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Yes goes to DeleteChallengeListener and no to CloseChallengeDialogListener.
		builder.setMessage(R.string.drop_challenge_message)
				.setPositiveButton(R.string.drop_challenge_dialog_yes,
						new DeleteChallengeListener(this))
				.setNegativeButton(R.string.drop_challenge_dialog_no,
						new CloseChallengeDialogListener(this));
		// Create the AlertDialog object and return it
		return builder.setCancelable(true).create();

	}

	@Override
	public int getItemViewType(int position) {
		ChallengeFeedRowItem item = rows.get(position);
		// Android requires values from 0 to getViewTypeCount() - 1; any row that is not a
		// ChallengeRowItem is shown as the invite row.
		return (item instanceof ChallengeRowItem) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Converts a list of challenges to rows that can be shown by the adapter
	 * 
	 * @param items
	 *            challenges to be converted
	 * @return converted challenges, or rows
	 */
	public static List<ChallengeFeedRowItem> convertAllToChallengeFeedRowItem(
			List<ChallengeFeedResponseItem> items) {
		// Every item is wrapped as a ChallengeRowItem, so the result holds only type 0 rows; a
		// null list throws.
		ArrayList<ChallengeFeedRowItem> rows = new ArrayList<ChallengeFeedRowItem>(
				items.size());
		for (ChallengeFeedResponseItem item : items) {
			rows.add(new ChallengeRowItem(item));
		}
		return rows;
	}

	public static AlertDialog getDialog(ChallengeRowAdapter adapter) {
		return adapter.dialog;
	}

	public static int getSelectedIndex() {
		return ChallengeRowAdapter.selectedIndex;
	}

	public static void setSelectedIndex(int selectedIndex) {
		ChallengeRowAdapter.selectedIndex = selectedIndex;
	}

	public static Activity getActivity(ChallengeRowAdapter adapter) {
		return adapter.activity;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static List getRows(ChallengeRowAdapter adapter) {
		return adapter.rows;
	}

	public static ChallengeFeedFragment getFragment(ChallengeRowAdapter adapter) {
		return adapter.fragment;
	}

}
