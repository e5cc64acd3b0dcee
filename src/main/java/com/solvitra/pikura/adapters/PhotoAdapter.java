/*
 * Shows photos loaded by URL into recycled gallery_item cells, each holding one image in an
 * ImageHolder tag. addAll merges in new photos without repeats, and getAllPhotos takes a snapshot
 * of the current list.
 */
package com.solvitra.pikura.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ImageHolder;

public class PhotoAdapter extends ArrayAdapter<SimplePhotoResponseItem> {

	private final Activity activity;
	private final List<SimplePhotoResponseItem> photos;

	public PhotoAdapter(Activity activity,List<SimplePhotoResponseItem> photos) {
		super(activity, R.layout.gallery_item, photos);
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		if(convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.gallery_item, null);
			
			final ImageHolder viewHolder = new ImageHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.image_cell);
			view.setTag(viewHolder);

		}
		
		
		ImageHolder holder = (ImageHolder) view.getTag();
		
		SimplePhotoResponseItem item = photos.get(position);
		
		// The placeholder is a color resource loaded as a drawable, shown until the photo arrives.
		ImageLoader.getInstance(activity.getApplicationContext()).DisplayImage(item.getSrcPhoto(), holder.image, activity.getResources().getDrawable(R.color.semi_transparent_transparent_white));
		
		return view;
	}
	
	public SimplePhotoResponse getAllPhotos() {
		// Copies the list, so later adds or clears on the adapter do not change the returned
		// response; the photo objects themselves stay shared.
		return new SimplePhotoResponse(new ArrayList<SimplePhotoResponseItem>(photos));
	}
	
	@Override
	public void addAll(Collection<? extends SimplePhotoResponseItem> list){
		
		// Skips photos already present by equals, so a repeat inside the incoming collection is
		// added once.
		for(SimplePhotoResponseItem item : list)
		{
			if(!photos.contains(item))
				photos.add(item);
		}
	}

	@Override
	public void clear() {
		photos.clear();
	}
}
