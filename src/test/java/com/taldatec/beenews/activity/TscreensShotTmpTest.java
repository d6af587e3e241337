package com.taldatec.beenews.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TscreensShotTmpTest {
	@BeforeClass
	public static void servers() throws Exception {
		StandIns.start();
	}

	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/build-tscreens/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void shots() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		StandIns.await(() -> true);
		shot(s, "settings");
		SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
		((EditText) r.findViewById(R.id.search_edit)).setText("goal");
		r.findViewById(R.id.btn_search).performClick();
		StandIns.await(() -> StandIns.texts(r.getWindow().getDecorView(), R.id.item_title).size() == 2);
		shot(r, "search");
		r.viewPager.setCurrentItem(0);
		StandIns.await(() -> true);
		shot(r, "search-apps");
		((EditText) r.findViewById(R.id.search_edit)).setText("");
		StandIns.await(() -> true);
		shot(r, "search-history");
	}
}
