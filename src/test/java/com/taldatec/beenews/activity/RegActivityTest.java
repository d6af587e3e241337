package com.taldatec.beenews.activity;

import static com.taldatec.beenews.StandIns.open;
import static com.taldatec.beenews.StandIns.sent;
import static com.taldatec.beenews.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void aDeviceUserRegistersFromSettingsInTheCountryChosenBeforeARestart() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Registration is reached only after the automatic device login has finished.
		StandIns.await(AccountManager::isLoggedIn);
		RegActivity before = open(open(main, R.id.top_head_area, SettingActivity.class), R.id.user_status, RegActivity.class);
		before.findViewById(R.id.country_countain).performClick();
		// The chooser is started for a result; its request intent is replayed into RegActivity
		// after the pick.
		Intent pick = shadowOf(before).getNextStartedActivityForResult().intent;
		ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, pick).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.listView_country);
		int jp = 0;
		// Steps through adapter positions, building each row view, until one is named Japan; the
		// loop relies on Japan being present.
		while (!StandIns.texts(list.getAdapter().getView(jp, null, list), R.id.country_name).contains("Japan")) {
			jp++;
		}
		list.performItemClick(list.getAdapter().getView(jp, null, list), jp, jp);
		assertTrue(chooser.isFinishing());
		// The two activities are built separately, so the chooser's result code and intent are
		// handed to RegActivity by hand.
		shadowOf(before).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("Japan", text(before, R.id.cur_country));

		// After the restart a fresh main screen and registration screen must still show Japan, so
		// the choice has been stored.
		StandIns.restart();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		RegActivity reg = open(open(again, R.id.top_head_area, SettingActivity.class), R.id.user_status, RegActivity.class);
		assertEquals("Japan", text(reg, R.id.cur_country));
		EditText phone = (EditText) reg.findViewById(R.id.phone_num);
		EditText code = (EditText) reg.findViewById(R.id.veri_code);
		// An empty number is tried first, then a two-digit one; the two-digit one must raise the
		// illegal-phone toast, and after both tries exactly one /sms/send request is recorded.
		reg.findViewById(R.id.btn_GetCode).performClick();
		phone.setText("12");
		reg.findViewById(R.id.btn_GetCode).performClick();
		StandIns.await(() -> reg.getString(R.string.Login_error_illegalphone).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, sent("/sms/send").size());

		phone.setText("13800138000");
		reg.findViewById(R.id.btn_GetCode).performClick();
		StandIns.await(() -> StandIns.api.smsCode("13800138000") != null);
		// A wrong code must show the code error toast and leave the screen open.
		code.setText("x");
		reg.findViewById(R.id.btn_submit).performClick();
		StandIns.await(() -> reg.getString(R.string.Login_error_sendvCodeError).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!reg.isFinishing());

		// Binding the phone must keep the uid that the device login created.
		String uid = AccountManager.getUid();
		code.setText(StandIns.api.smsCode("13800138000"));
		reg.findViewById(R.id.btn_submit).performClick();
		StandIns.await(() -> "13800138000".equals(AccountManager.getPhoneNumber()));
		assertTrue(reg.isFinishing());
		assertEquals(uid, AccountManager.getUid());
		List<String> verified = sent("/sms/verify");
		// The last verify request carries country=jp, from the Japan choice made before the
		// restart.
		assertTrue(verified.get(verified.size() - 1).contains("country=jp"));
		// Once a phone is bound, settings labels the user row with the unbind text.
		assertEquals(reg.getString(R.string.userinfo_unbind), text(open(again, R.id.top_head_area, SettingActivity.class), R.id.user_status));
	}
}
