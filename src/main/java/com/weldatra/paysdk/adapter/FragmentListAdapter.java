/*
 * Pager adapter over a fixed list of fragments, where the page count is the list size and each
 * position maps to the same list index.
 */
package com.weldatra.paysdk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	public FragmentListAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		// The list is kept by reference, not copied, so getItem throws for positions outside 0 to
		// size minus 1.
		this.fragments = fragmentList;
	}
		
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	
}
