/*
 * Runnable that sizes the tab strip of a CategoryActivity and re-highlights the first tab.
 */
package com.taldatec.beenews.activity;

class CategoryLayoutRunnable implements Runnable{

	final CategoryActivity activity;
	CategoryLayoutRunnable(CategoryActivity a){
		activity = a;
	}
	@Override
	public void run() {
		int tabCount = activity.tabLayout.getTabCount();
		if (tabCount > 0) {
			int tablayoutWidth = activity.tabLayout.getWidth();
			int defaultTabWidth = activity.tabTitles.get(0).getWidth();
			// Skipped while the first tab has no width; for example, a 1080 px strip with 180 px
			// tabs gives lastTabIndex 6 and scrollOffset 3.
			if (defaultTabWidth != 0) {
				activity.lastTabIndex = tablayoutWidth / defaultTabWidth;
				activity.scrollOffset = activity.lastTabIndex / 2;
			}
			// 重新设置下布局
			activity
					.highlightTab(0);
		}
	}

}
