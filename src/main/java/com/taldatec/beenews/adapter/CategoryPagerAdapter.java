/*
 * Supplies prebuilt category fragments to a ViewPager and uses the matching category's name as
 * each page title.
 */
package com.taldatec.beenews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taldatec.beenews.model.FoundCategoryEntity;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<FoundCategoryEntity> categories;

	public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<FoundCategoryEntity> categories) {
		super(fm);
		this.fragments = fragments;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		// The page count comes from fragments alone. categories needs an entry at every index that
		// fragments has, or getPageTitle throws IndexOutOfBoundsException.
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getCategoryName();
	}
}
