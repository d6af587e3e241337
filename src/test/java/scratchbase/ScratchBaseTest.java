package scratchbase;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import com.taldatec.beenews.R;
import com.taldatec.beenews.activity.*;
import com.taldatec.beenews.base.*;
import com.taldatec.beenews.stub.NewsApiServer;
import com.taldatec.beenews.util.SettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class ScratchBaseTest {
	@BeforeClass
	public static void s() throws Exception { NewsApiServer.start(); }

	@Test
	public void protocolTitleAndFeedbackAndTheme() throws Exception {
		Bundle b = new Bundle();
		b.putInt("title", R.string.app_name);
		b.putString("url", "about:blank");
		ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class, new Intent().putExtra("arg", b)).setup().get();
		System.out.println("TITLE=" + p.getSupportActionBar().getTitle());
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		System.out.println("FEEDBACK up=" + (f.getSupportActionBar().getDisplayOptions()));
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		System.out.println("night=" + BaseActivity2.nightMode);
		SettingsStore.setThemeDark(s, true);
		EventManager.getInstance().sendMessage(3001);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("night after=" + BaseActivity2.nightMode);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		EventManager.getInstance().sendMessage(3002);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("night after2=" + BaseActivity2.nightMode);
		UpdateCheck: {
			com.taldatec.beenews.helper.UpdateDialogs.checkUpdateFrom(m, true);
			for (int i = 0; i < 40; i++) { Thread.sleep(50); Shadows.shadowOf(Looper.getMainLooper()).idle(); }
			System.out.println("UPD version=" + SettingsStore.getUpdateVersion(m) + " url=" + SettingsStore.getUpdateUrl(m));
			System.out.println("dialog=" + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}
}
