/*
 * Feeds a challenge list where each position is either a challenge row or an invite-friends button
 * row. A challenge row shows the creator picture, name, photo count, description, latest photo and
 * an optional live countdown. getItemViewType picks the layout from the item's class. getRowView
 * inflates that layout once per recycled view, keeps its widgets in a holder tagged under the
 * layout id, then binds the item. Countdown timers are kept per countdown TextView in the timers
 * map, so rebinding a recycled row cancels its old timer first; clear and cancelAllTimers stop
 * them all.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.sugared.GPlusListAdapter;
import com.solvitra.pikura.adapters.sugared.SpeedScrollListener;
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
import java.util.List;
import java.util.Map;

import unnamed.ButtonHolder;
import unnamed.FeedCountdownTimer;
import unnamed.FeedChallengeDeleteListener;
import unnamed.FeedChallengeDescriptionListener;
import unnamed.FeedChallengeDismissListener;
import unnamed.ChallengeRowViewHolder;
import unnamed.FeedInviteFriendsClickListener;

public class AnimatedChallengeRowAdapter extends GPlusListAdapter {

	/**
	 * Delete-confirmation dialog, built only by the four-argument constructor.
	 */
	private AlertDialog dialog = null;
	private final Activity activity;
	private final List<ChallengeFeedRowItem> items;
	/**
	 * Maps each countdown TextView to the timer now driving it; a recycled row reuses its
	 * TextView, so a new put replaces the entry for that view.
	 */
	private HashMap<TextView,CountDownTimer> timers;
	private ChallengeFeedFragment fragment;

	/**
	 * Static, so one value is shared by every adapter instance; it starts at -1 and changes only
	 * through setSelectedIndex.
	 */
	private static int sSelectedIndex = -1;
	
	private static final int TYPE_ITEM=0,TYPE_ACTION=1;
	
	public AnimatedChallengeRowAdapter(Activity activity, ChallengeFeedFragment fragment,List<ChallengeFeedRowItem> list, SpeedScrollListener scrollListener) {
		super(activity, scrollListener,list);
		
		this.activity = activity;
		this.items = list;
		this.fragment = fragment;
		this.timers = new HashMap<TextView,CountDownTimer>();
		
		// Runs after activity is assigned because the dialog builder needs it.
		this.dialog = createDialog();
	}

	/**
	 * Leaves fragment and dialog null, so getDialog and getFragment return null for adapters built
	 * this way.
	 */
	public AnimatedChallengeRowAdapter(Activity activity, List<ChallengeFeedRowItem> list, SpeedScrollListener scrollListener) {
		super(activity, scrollListener,list);
		
		this.activity = activity;
		this.items = list;
		this.timers = new HashMap<TextView,CountDownTimer>();
	}
	
	public static int getSelectedIndex() {
		return sSelectedIndex;
	}

	public static void setSelectedIndex(int index) {
		AnimatedChallengeRowAdapter.sSelectedIndex = index;
	}

	@Override
	protected View getRowView(final int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		final int currentType = getItemViewType(position);
		
		// Only a fresh view is inflated and given a holder; a recycled convertView is taken to
		// carry the holder for the same type, which holds while getViewTypeCount and
		// getItemViewType agree.
		if(convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			switch(currentType)
			{
			case TYPE_ITEM:
				view = inflater.inflate(R.layout.challenge_row_layout, null);
			
				final ChallengeRowViewHolder viewHolder = new ChallengeRowViewHolder();
				viewHolder.picture = (ImageView) view.findViewById(R.id.community_picture);
				viewHolder.name = (TextView) view.findViewById(R.id.community_name);
				viewHolder.numPictures = (TextView) view.findViewById(R.id.num_pictures);
				viewHolder.description = (TextView) view.findViewById(R.id.community_description);
				viewHolder.lastPhoto = (ImageView) view.findViewById(R.id.picture0);
				viewHolder.newPhotoIcon = (ImageView) view.findViewById(R.id.new_photo_icon);
				viewHolder.editIcon = (ImageView) view.findViewById(R.id.edit_description_icon);
				viewHolder.countdown = (TextView) view.findViewById(R.id.countdown);
				viewHolder.countdownLayout = (RelativeLayout) view.findViewById(R.id.countdown_layout);
				// Tagging under the layout id keeps the two holder kinds under distinct keys, and
				// the bind step reads them back with the same key.
				view.setTag(R.layout.challenge_row_layout,viewHolder);
				break;
			case TYPE_ACTION:
				view = inflater.inflate(R.layout.invite_friends_button, null);
				
				ButtonHolder buttonHolder = new ButtonHolder();
				buttonHolder.button = (Button)view.findViewById(R.id.invite_friends_button);
				view.setTag(R.layout.invite_friends_button, buttonHolder);
				break;
			default:
				break;
			}
			 
		}
		
		ChallengeFeedRowItem item = items.get(position);
		
		switch(currentType)
		{
		case TYPE_ITEM:
			
			ChallengeRowViewHolder holder = (ChallengeRowViewHolder) view.getTag(R.layout.challenge_row_layout);
			
			ChallengeRowItem crItem = (ChallengeRowItem)item;
			
			holder.name.setText(crItem.getUserName());
			holder.numPictures.setText(""+crItem.getNumPhotos());
			holder.description.setText(crItem.getDescription());
			
			TextView countdown = holder.countdown;
			if(timers == null)
				timers = new HashMap<TextView,CountDownTimer>();
			// A recycled row may still have a timer running for its previous item; cancelling it
			// keeps that timer from overwriting this row's text.
			CountDownTimer timer = timers.get(holder.countdown);
			if(timer != null)
				timer.cancel();
			// With no limit date the countdown area is hidden and no new timer is started.
			if(crItem.getLimitDate() == null) {
				holder.countdownLayout.setVisibility(View.GONE);
			}
			else {
				
				long currentTime = Calendar.getInstance().getTime().getTime();
				long limitTime = crItem.getLimitDate().getTime();
				
				// A limit equal to the current time falls to the else branch and starts a timer
				// with zero time left.
				if(currentTime>limitTime)
				{
					countdown.setText(R.string.countdown_end_string);
				}
				else
				{
					// Example: a limit 90 seconds ahead gives a 90000 ms timer with a 1000 ms tick
					// on this row's countdown view.
					timer = new FeedCountdownTimer(this, limitTime-currentTime, 1000, countdown);
					timers.put(countdown, timer);
					timer.start();
				}
				holder.countdownLayout.setVisibility(View.VISIBLE);
			}
			
			// Rows with photos show the latest photo, white text on a semi-transparent background
			// and the photo count, and hide the edit icon. Rows without photos hide the photo and
			// the count and use gray text on white.
			if(!crItem.getFiveLastPhotos().isEmpty()) //tem fotos
			{
				holder.lastPhoto.setVisibility(View.VISIBLE);
				
				holder.description.setBackgroundColor(activity.getResources().getColor(R.color.semi_transparent_transparent_black));
				holder.description.setTextColor(activity.getResources().getColor(R.color.white));
				holder.numPictures.setVisibility(View.VISIBLE);
				holder.newPhotoIcon.setVisibility(View.VISIBLE);
				holder.editIcon.setVisibility(View.GONE);
				
				// The first list entry is cast to SimplePhotoResponseItem, and any other type
				// there throws ClassCastException.
				ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(((SimplePhotoResponseItem) crItem.getFiveLastPhotos().get(0)).getSrcPhoto(), holder.lastPhoto,null);
			}
			else { //sem fotos
				
				holder.lastPhoto.setVisibility(View.GONE);
				
				holder.description.setBackgroundColor(activity.getResources().getColor(R.color.white));
				holder.description.setTextColor(activity.getResources().getColor(R.color.light_gray));
				holder.numPictures.setVisibility(View.GONE);
				holder.newPhotoIcon.setVisibility(View.GONE);

				
				// The edit icon appears only on the stored user's own challenge, and a creator id
				// of zero or below never qualifies even if the stored id matches. The listener is
				// rebuilt on each bind so it carries this position and item.
				if(crItem.getIdCreator() > 0 && crItem.getIdCreator() == SharedPreferencesManager.getInstance().getUserId(activity))
				{
					holder.editIcon.setVisibility(View.VISIBLE);
					holder.editIcon.setOnClickListener(new FeedChallengeDescriptionListener(this, position, crItem));
				}
				else
				{
					holder.editIcon.setVisibility(View.GONE);
				}
			}
			
			
			ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(crItem.getCreatorProfileSrc(), holder.picture, activity.getResources().getDrawable(R.drawable.ic_contact_picture));

			break;
		case TYPE_ACTION:
			ButtonHolder bHolder = (ButtonHolder) view.getTag(R.layout.invite_friends_button);
			// A new listener is set on every bind, replacing the one from the view's previous use.
			bHolder.button.setOnClickListener(new FeedInviteFriendsClickListener(this));
			
			break;
		default:
			break;
		}
		
		return view;
	}

	
	/**
	 * Appends only items not already in the list by equals, so a repeat inside the incoming
	 * collection is added once.
	 */
	public void addAll(Collection<? extends ChallengeFeedRowItem> list){
		for(ChallengeFeedRowItem itm: list){
			if(!items.contains(itm))
				items.add(itm);
		}
	}
	
	/**
	 * Also stops every countdown, since the rows they update no longer match any item.
	 */
	public void clear() {
		items.clear();
		cancelAllTimers();
	}
	
	public void insert(ChallengeFeedRowItem item,int index){
		items.add(index, item);
	}
	
	public void remove(ChallengeFeedRowItem item){
		items.remove(item);
	}
	
	public int getPosition(ChallengeFeedRowItem item){
		return items.indexOf(item);
	}
	
	public void cancelAllTimers()
	{
		// Each cancel has its own catch so one failing timer does not stop the rest; the map is
		// cleared afterwards so later binds start empty.
		try {
			if(timers != null)
			{
				for(Map.Entry<TextView,CountDownTimer> entity: timers.entrySet())
				{
					try {
						CountDownTimer timer = entity.getValue();
						timer.cancel();
					} catch (Exception e) {
					}
				}
				
				timers.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds a cancelable yes/no dialog for deleting a challenge; both button listeners receive
	 * this adapter.
	 */
	private AlertDialog createDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.delete_my_challenge_message)
		       .setPositiveButton(R.string.yes_string, new FeedChallengeDeleteListener(this))
		       .setNegativeButton(R.string.no_string, new FeedChallengeDismissListener(this));
		
		return builder.setCancelable(true).create();
		
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any item that is not a ChallengeRowItem is treated as the invite-friends action row.
		if(items.get(position) instanceof ChallengeRowItem)
		{
			return TYPE_ITEM;
		}
		else
		{
			return TYPE_ACTION;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		
		// Must cover both TYPE_ITEM and TYPE_ACTION; ListView keeps a separate recycle pool per
		// type, which lets getRowView trust a convertView's holder.
		return 2;
	}
	
	/**
	 * These static accessors hand this adapter's private fields to code that holds only an adapter
	 * reference.
	 */
	public static AlertDialog getDialog(AnimatedChallengeRowAdapter adapter){
		return adapter.dialog;
	}
	
	public static Activity getActivity(AnimatedChallengeRowAdapter adapter)
	{
		return adapter.activity;
	}
	
	public static List getItems(AnimatedChallengeRowAdapter adapter)
	{
		return adapter.items;
	}
	
	public static ChallengeFeedFragment getFragment(AnimatedChallengeRowAdapter adapter)
	{
		return adapter.fragment;
	}
	
	/**
	 * Wraps each response item in a ChallengeRowItem in the same order, into a list presized to
	 * the input size.
	 */
	public static List<ChallengeFeedRowItem> convertAllToChallengeFeedRowItem(List<ChallengeFeedResponseItem> list)
	{
		ArrayList<ChallengeFeedRowItem> listOfConvertedItems = new ArrayList<ChallengeFeedRowItem>(list.size());
		
		for(ChallengeFeedResponseItem item: list)
		{
			listOfConvertedItems.add(new ChallengeRowItem(item));
		}
		
		return listOfConvertedItems;
	}
}
