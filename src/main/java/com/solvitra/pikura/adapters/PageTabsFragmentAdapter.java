package com.solvitra.pikura.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The page list backs the pager directly. FragmentPagerAdapter tracks pages by position, so adding
 * or removing shifts every later page.
 */
public class PageTabsFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	public PageTabsFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	/**
	 * After adding or removing, the caller must call notifyDataSetChanged. The position must be
	 * within the list's bounds.
	 */
	public void addFragment(Fragment fragment,int position){
		fragments.add(position, fragment);
	}
	
	public void removeFragment(int position){
		fragments.remove(position);
	}
}
