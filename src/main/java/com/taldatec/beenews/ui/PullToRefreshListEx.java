/*
 * setAutoRefresh attaches a scroll listener that calls loadMore when the user scrolls to within
 * threshold rows of the end. loadMore saves the current mode, switches to footer-only refreshing,
 * shows the refreshing state and calls the registered refresh listener through reflection. onReset
 * puts the saved mode back once the refresh completes.
 */
package com.taldatec.beenews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldatec.beenews.account.AccountSession;

/**
 * PullToRefreshListView that also loads more on its own when scrolled near the end: it then
 * refreshes from the footer and calls the OnRefreshListener, which sees isHeaderShown() false.
 */
public class PullToRefreshListEx extends PullToRefreshListView {

	/**
	 * The mode in force before an automatic load; it is null when no such load is pending.
	 */
	private Mode restoreMode;

	public PullToRefreshListEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false while loadMore's PULL_FROM_END mode is active, which lets the listener tell a
	 * load-more from a pull-down.
	 */
	public boolean isHeaderShown() {
		return getCurrentMode() == Mode.PULL_FROM_START;
	}

	public void setLoadListener(AccountSession.CategoryLoadListener listener) {
	}

	public void setAutoRefresh(final PullToRefreshListEx list, final int threshold) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			int scrollState = SCROLL_STATE_IDLE;

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Example: with total 50 and threshold 5, rows 40 to 44 visible give 45 >= 45, so
				// a load starts. The idle check leaves out scroll callbacks that come while no
				// scroll is under way, and the isRefreshing check stops a second load while one is
				// running.
				if (scrollState != SCROLL_STATE_IDLE && total > 0 && first + visible >= total - threshold
						&& !list.isRefreshing() && list.getMode().showFooterLoadingLayout()) {
					list.loadMore();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void loadMore() {
		restoreMode = getMode();
		// Switching the mode before refreshing is what makes isHeaderShown report false for the
		// whole refresh.
		setMode(Mode.PULL_FROM_END);
		setRefreshing(true);
		try {
			// PullToRefreshBase keeps its listener private and calls it only after a pull.
			java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			field.setAccessible(true);
			((OnRefreshListener<ListView>) field.get(this)).onRefresh(this);
		} catch (ReflectiveOperationException e) {
			// Thrown when no field has that name. A null listener fails instead with
			// NullPointerException, so a listener must be set first.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		// Restores the mode only after an automatic load; a normal pull leaves the mode alone.
		if (restoreMode != null) {
			setMode(restoreMode);
			restoreMode = null;
		}
	}
}
