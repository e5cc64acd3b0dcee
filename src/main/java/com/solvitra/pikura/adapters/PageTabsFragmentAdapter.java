package com.solvitra.pikura.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The page list backs the pager directly. Each page keeps its item id when pages are added or
 * removed before it, so the pager moves its fragment instead of handing back the one that held
 * its position.
 */
public class PageTabsFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<Long> ids = new ArrayList<Long>();
	private long nextId;
	
	public PageTabsFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		for (nextId = 0; nextId < fragments.size(); nextId++) {
			ids.add(nextId);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		int position = fragments.indexOf(object);
		return position >= 0 ? position : POSITION_NONE;
	}
	
	/**
	 * After adding or removing, the caller must call notifyDataSetChanged. The position must be
	 * within the list's bounds.
	 */
	public void addFragment(Fragment fragment,int position){
		fragments.add(position, fragment);
		ids.add(position, nextId++);
	}
	
	public void removeFragment(int position){
		fragments.remove(position);
		ids.remove(position);
	}
}
