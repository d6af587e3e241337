/*
 * Drives the search screen through several cases: a result with both apps and news, an ignored
 * empty query, history suggestions filtered by what is typed, an empty-result page and clearing
 * history. search() types into the box and taps the button, and shown() checks a view's
 * visibility. Both act on the screen field, which the test sets first. The history is read back
 * from the app preference SEARCH_HISTORY.
 */
package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.base.App;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
	}

	private SearchResultActivity screen;

	private void search(String word) {
		((EditText) screen.findViewById(R.id.search_edit)).setText(word);
		screen.findViewById(R.id.btn_search).performClick();
	}

	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void searchShowsAppsAndNewsKeepsHistoryAndShowsTheEmptyPage() throws Exception {
		screen = Robolectric.buildActivity(SearchResultActivity.class).setup().visible().get();
		View root = screen.getWindow().getDecorView();

		search("goal");
		// The wait covers the app row and both news rows together.
		StandIns.await(() -> texts(root, R.id.item_name).contains("Goal Live") && texts(root, R.id.item_title).size() == 2);
		assertEquals(Collections.singletonList("Goal Live"), texts(root, R.id.item_name));
		assertEquals(Arrays.asList("Goalkeeper saves three penalties", "Late goal settles the city derby"), texts(root, R.id.item_title));
		// After a search with results the pager is expected on item 1, with the result layout
		// shown instead of history.
		assertEquals(1, screen.viewPager.getCurrentItem());
		assertTrue(shown(R.id.layout_result) && !shown(R.id.layout_history));
		// Pulling up for more shows the toast text checked here and must end the refreshing state.
		StandIns.drag(screen.contentFragment.listView, -300);
		StandIns.await(() -> "没有更多搜索结果".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.contentFragment.listView.isRefreshing());

		// The empty query is followed by an await whose condition always holds; then the stored
		// history and the two shown results must be unchanged.
		String history = App.getPref("SEARCH_HISTORY");
		search("");
		StandIns.await(() -> true);
		assertEquals(history, App.getPref("SEARCH_HISTORY"));
		assertEquals(2, texts(root, R.id.item_title).size());

		search("tablet");
		StandIns.await(() -> texts(root, R.id.item_title).equals(Collections.singletonList("Tablet review: light and fast")));

		((EditText) screen.findViewById(R.id.search_edit)).setText("ta");
		StandIns.await(() -> shown(R.id.layout_history));
		assertEquals(Collections.singletonList("tablet"), texts(root, R.id.auto_content));
		((EditText) screen.findViewById(R.id.search_edit)).setText("");
		// An empty box lists the whole history, newest first.
		StandIns.await(() -> texts(root, R.id.auto_content).size() == 2);
		assertEquals(Arrays.asList("tablet", "goal"), texts(root, R.id.auto_content));

		// A query with no match shows only the empty page.
		search("zebra crossing");
		StandIns.await(() -> shown(R.id.layout_empty));
		assertTrue(!shown(R.id.layout_result) && !shown(R.id.layout_history));

		// Clearing sets the preference to an empty string and hides the history.
		screen.findViewById(R.id.tv_clear_search_history).performClick();
		assertEquals("", App.getPref("SEARCH_HISTORY"));
		assertTrue(!shown(R.id.layout_history));
		// After clearing, one new search leaves just that word in the history.
		search("goal");
		((EditText) screen.findViewById(R.id.search_edit)).setText("");
		StandIns.await(() -> shown(R.id.layout_history));
		assertEquals(Collections.singletonList("goal"), texts(root, R.id.auto_content));
		for (JSONObject r : StandIns.api.received) {
			if (r.getString("path").startsWith("/search")) {
				assertTrue(r.toString(), new JSONObject(r.getString("body")).getString("keyword").length() > 0);
			}
		}
	}
}
