/*
 * Feeds a ViewPager with pages from a list of fragments. setFragments swaps the whole list: it
 * first removes the old fragments from the FragmentManager and then asks the pager to rebuild
 * every page.
 */
package com.taldatec.beenews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter{
	private ArrayList<Fragment>	 fragments;
	private FragmentManager fragmentManager;
	
	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments){
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}
	
	/**
	 * This constructor leaves the list null, so setFragments must be called before the pager calls
	 * getCount or getItem.
	 */
	public FragmentAdapter(FragmentManager fm){
		super(fm);
		this.fragmentManager = fm;
	}
	
	@Override
	public int getCount(){
		return fragments.size();
	}
	
	@Override
	public Fragment getItem(int position){
		return fragments.get(position);
	}
	
	@Override 
    public int getItemPosition(Object object) {  
        // Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages
        // instead of keeping the old ones.
        return POSITION_NONE;  
    }  
	
	public void setFragments(ArrayList<Fragment> fragments) {
		if(this.fragments != null){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for(Fragment f: this.fragments){
				ft.remove(f);
			}
			ft.commit();
			// Runs the removals right away, so the old fragments are gone before
			// notifyDataSetChanged rebuilds pages from the new list.
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	 public Object instantiateItem(ViewGroup container, int position) {  
	     return super.instantiateItem(container, position);   
	}
}
