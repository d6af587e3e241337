package com.taldatec.beenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.StandIns;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.base.App;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

	@BeforeClass
	public static void up() throws Exception {
		StandIns.start();
	}

	@Test
	public void choosesCountryRefusesBadNumbersAndBindsThePhone() throws Exception {
		App.getInstance().initialize();
		StandIns.await(AccountManager::isLoggedIn);
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();

		reg.findViewById(R.id.country_countain).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		ChooseCountryActivity chooser = Robolectric.buildActivity(ChooseCountryActivity.class, pick).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.listView_country);
		int jp = 0;
		while (!"Japan".equals(chooser.countries.get(jp).getValue())) {
			jp++;
		}
		list.performItemClick(list.getAdapter().getView(jp, null, list), jp, jp);
		assertTrue(chooser.isFinishing());
		shadowOf(reg).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("Japan", ((TextView) reg.findViewById(R.id.cur_country)).getText().toString());

		EditText phone = (EditText) reg.findViewById(R.id.phone_num);
		EditText code = (EditText) reg.findViewById(R.id.veri_code);
		reg.findViewById(R.id.btn_GetCode).performClick();
		phone.setText("12");
		reg.findViewById(R.id.btn_GetCode).performClick();
		StandIns.await(() -> reg.getString(R.string.Login_error_illegalphone).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, smsRequests());

		phone.setText("13800138000");
		reg.findViewById(R.id.btn_GetCode).performClick();
		StandIns.await(() -> StandIns.api.smsCode("13800138000") != null);
		code.setText("x");
		reg.findViewById(R.id.btn_submit).performClick();
		StandIns.await(() -> reg.getString(R.string.Login_error_sendvCodeError).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!reg.isFinishing());

		String uid = AccountManager.getUid();
		code.setText(StandIns.api.smsCode("13800138000"));
		reg.findViewById(R.id.btn_submit).performClick();
		StandIns.await(() -> "13800138000".equals(AccountManager.getPhoneNumber()));
		assertTrue(reg.isFinishing());
		assertEquals(uid, AccountManager.getUid());
		assertEquals("jp", App.getInstance().getSettings().getCountry());
	}

	private static int smsRequests() throws Exception {
		int n = 0;
		for (JSONObject r : StandIns.api.received) {
			n += r.getString("path").equals("/sms/send") ? 1 : 0;
		}
		return n;
	}
}
