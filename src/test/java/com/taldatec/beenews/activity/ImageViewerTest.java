/*
 * Exercises the image viewer. Opened on the second of three server images, it labels pages as
 * position/total and follows paging. It saves the shown image to external storage and shares a
 * local image through a chooser. Native graphics mode makes bitmaps really decode, which the width
 * comparison of the saved file needs. Each await on the bitmap cache holds the test until that
 * page's image is cached, so download and share act on a loaded image.
 */
package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.pc.util.MD5;
import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.data.CommDataManager;
import com.taldatec.beenews.util.SettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void showsPagesAndSavesTheShownImage() throws Exception {
		String img = System.getProperty("beenews.server") + "/img/";
		ArrayList<String> urls = new ArrayList<>(Arrays.asList(img + "pic1.png", img + "pic2.png", img + "pic3.png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)
				.putStringArrayListExtra("infos", urls).putExtra("index", 1);
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		TextView label = (TextView) viewer.findViewById(R.id.page_number);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_pager);
		// The index extra is zero-based: index 1 gives the label 2/3 and pager item 1.
		assertEquals("2/3", label.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		StandIns.await(() -> CommDataManager.getInstance().getBitmapCache().containsKey(urls.get(1)));

		pager.setCurrentItem(2);
		assertEquals("3/3", label.getText().toString());
		StandIns.await(() -> CommDataManager.getInstance().getBitmapCache().containsKey(urls.get(2)));
		viewer.findViewById(R.id.download).performClick();
		assertEquals(viewer.getString(R.string.image_download_success), ShadowToast.getTextOfLatestToast());
		// The saved file is named after the MD5 of the image url with a .jpg suffix, under
		// BeeNews/Image on external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "BeeNews/Image/" + MD5.Md5(urls.get(2)) + ".jpg");
		assertTrue(saved.getPath(), saved.length() > 0);
		Bitmap shown = CommDataManager.getInstance().getBitmapCache().get(urls.get(2));
		// Decoding the saved file and comparing its width with the cached bitmap checks that the
		// page on screen was the one written.
		assertEquals(shown.getWidth(), BitmapFactory.decodeStream(new FileInputStream(saved)).getWidth());

		String cached = "file://" + AccountSession.getCacheImageFile(urls.get(2)).getPath();
		intent.putStringArrayListExtra("infos", new ArrayList<>(Arrays.asList(cached))).putExtra("index", 0);
		viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		viewer.findViewById(R.id.share).performClick();
		// The started activity wraps the real send intent in its EXTRA_INTENT.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse(cached), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The share text is the tail kept by SettingsStore.
		assertEquals(SettingsStore.getTails(viewer), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
