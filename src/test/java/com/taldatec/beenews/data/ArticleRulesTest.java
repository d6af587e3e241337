/*
 * Runs unit-level checks on three data singletons sharing one Robolectric app. FavDataManager is
 * expected to keep favourites newest first, unique by id and held as copies. DetailDataManager is
 * expected to find saved articles by whole title ignoring case and keep them across instances
 * until clearAll. PreLoadManager is expected to report a stylesheet cache path just when a file
 * named by the URL's MD5 exists, and to open URLs the server answers.
 */
package com.taldatec.beenews.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.pc.util.MD5;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.model.NewsEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	/**
	 * Builds a bare NewsEntity with just an id and a title, enough for the id- and title-based
	 * lookups below.
	 */
	static NewsEntity news(int id, String title) {
		NewsEntity n = new NewsEntity();
		n.setId(id);
		n.setTitle(title);
		return n;
	}

	@Test
	public void favouritesAddNewestFirstOnceAndRemoveById() {
		FavDataManager fav = FavDataManager.getInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		NewsEntity a = news(1, "A");
		NewsEntity b = news(2, "B");
		b.setIsFav(true);
		// isFavorite is true for an entity whose own isFav flag is set even before it is added,
		// and false for a plain entity.
		assertTrue(fav.isFavorite(activity, b));
		assertFalse(fav.isFavorite(activity, a));

		fav.addFavorite(a);
		fav.addFavorite(b);
		// A second entity with id 1 is ignored, so the list stays at two, with b, the latest add,
		// at index 0.
		fav.addFavorite(news(1, "A again"));
		assertEquals(2, fav.getFavorites().size());
		assertEquals(2, (int) fav.getFavorites().get(0).getId());
		// Renaming a after adding it leaves the stored title "A", so the list holds its own copy
		// rather than a itself.
		a.setTitle("changed");
		assertEquals("A", fav.getFavorites().get(1).getTitle());
		assertFalse(fav.isFavorite(activity, news(3, "C")));

		// Removal matches by id: a different object with id 1 removes a, and the absent id 9
		// changes nothing.
		fav.removeFavorite(news(1, "other object, same id"));
		fav.removeFavorite(news(9, "absent"));
		assertEquals(1, fav.getFavorites().size());
		assertFalse(fav.isFavorite(activity, a));
		// Lookup is by id too, so an entity with id 2 and an empty title counts as a favourite.
		assertTrue(fav.isFavorite(activity, news(2, "")));
	}

	@Test
	public void savedDetailsAreFoundByTitleIgnoringCase() {
		DetailDataManager details = DetailDataManager.getInstance();
		NewsEntity down = news(11, "Offline Story");
		down.setIsWifiDown(true);
		down.setWebData("{\"content\":\"<p>x</p>\"}");
		details.saveNews(down);
		details.saveNews(news(12, "Other"));

		// Title lookup ignores case but needs the whole title, so "Offline" alone finds nothing.
		assertEquals("{\"content\":\"<p>x</p>\"}", details.findNewsByTitle("offline story").getWebData());
		assertNull(details.findNewsByTitle("Offline"));
		assertTrue(details.isWifiDownByTitle("OFFLINE STORY"));
		assertFalse(details.isWifiDownByTitle("Other"));
		assertFalse(details.isWifiDownByTitle("missing"));
		// A new DetailDataManager instance sees the same saved article, so saves outlive the
		// singleton's in-memory state.
		assertNotNull(new DetailDataManager().findNewsByTitle("Offline Story"));

		details.clearAll();
		assertNull(details.findNewsByTitle("Offline Story"));
		assertNull(new DetailDataManager().findNewsByTitle("Offline Story"));
	}

	@Test
	public void preloadCachePathsAndFetches() throws Exception {
		PreLoadManager preload = PreLoadManager.getInstance();
		String css = System.getProperty("beenews.server") + "/css/detail.css";
		// Empty, null and not-yet-cached URLs all give null.
		assertNull(preload.getCssCachePath(""));
		assertNull(preload.getCssCachePath(null));
		assertNull(preload.getCssCachePath(css));
		File dir = StorageUtils.getOwnCacheDirectory(RuntimeEnvironment.getApplication(), "BeeNews/css");
		// The cache file name is the MD5 of the full URL, so writing that file by hand makes the
		// URL count as cached, while a URL with a query string hashes differently and does not.
		try (FileWriter w = new FileWriter(new File(dir, MD5.Md5(css)))) {
			w.write("body{}");
		}
		assertEquals(new File(dir, MD5.Md5(css)).getPath(), preload.getCssCachePath(css));
		assertNull(preload.getCssCachePath(css + "?v=2"));

		try (InputStream in = preload.openUrlStream(System.getProperty("beenews.server") + "/img/pic1.png")) {
			// 0x89 is the first byte of the PNG signature, so the stream carries the served image.
			assertEquals(0x89, in.read());
		}
		// A path the server does not have and a file: URL both give null instead of a stream.
		assertNull(preload.openUrlStream(System.getProperty("beenews.server") + "/img/none.png"));
		assertNull(preload.openUrlStream("file:///etc/hosts"));
	}
}
