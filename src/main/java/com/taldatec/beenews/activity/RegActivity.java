/*
 * Runs phone registration: the user enters a number, requests a verification code, types it in and
 * submits, with the country chosen on a separate screen. A button's selected state stands in for
 * enabled. updateButtonStates derives it from both text fields and the codeCounting and submitting
 * flags, and the click handlers act only on a selected button. A code request starts a background
 * thread that posts the remaining seconds to the handler, which relabels the code button each
 * second. Submitting stops the countdown, saves the country, shows a spinner and sends the
 * register request.
 */
package com.taldatec.beenews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldatec.beenews.R;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.util.StringUtils;

/**
 * 注册页面
 */
public class RegActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	Button getCodeButton;
	Button submitButton;
	EditText phoneEdit;
	EditText codeEdit;
	TextView protocolText;
	/**
	 * True while the resend countdown runs; it keeps the code button unselected.
	 */
	boolean codeCounting = false;
	/**
	 * Set on submit; it keeps both buttons unselected.
	 */
	boolean submitting = false;
	private static final int MSG_COUNTDOWN = 110;
	/**
	 * Countdown length in seconds; it is static so the static thread class can read it.
	 */
	static int countdownSeconds = 30;
	/**
	 * The current countdown thread; it is null before the first request and after onDestroy.
	 */
	Thread countdownThread;
	private TextView currentCountryText;
	private LinearLayout countryContainer;
	private RelativeLayout loadingLayout;
	private ImageView loadingCircle;

	/**
	 * Maps a country ISO code to a display name. Any code other than jp, vn, th or id, including
	 * null, gives the China name, because the constant is on the left of equals.
	 */
	protected String getCountryName(String ciso) {

		String name = getResources().getString(R.string.country_cn);
		if ("jp".equals(ciso)) {
			name = getResources().getString(R.string.country_jp);

		} else if ("vn".equals(ciso)) {
			name = getResources().getString(R.string.country_vn);
		} else if ("th".equals(ciso)) {
			name = getResources().getString(R.string.country_th);
		} else if ("id".equals(ciso)) {
			name = getResources().getString(R.string.country_in);
		}
		return name;
	}

	public void showLoading(boolean show) {
		// Showing the loader first hides the soft keyboard, then spins the circle about its centre
		// without end, one full turn every 2000 ms.
		if (show) {
			// The window's token, which is there even when no view has focus.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			AnimationSet animationSet = new AnimationSet(false);
			RotateAnimation animation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(2000);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatMode(Animation.RESTART);
			animation.setRepeatCount(Animation.INFINITE);
			animationSet.addAnimation(animation);
			loadingCircle.setAnimation(animationSet);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingCircle.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		getCodeButton = (Button) findViewById(R.id.btn_GetCode);
		submitButton = (Button) findViewById(R.id.btn_submit);
		phoneEdit = (EditText) findViewById(R.id.phone_num);
		codeEdit = (EditText) findViewById(R.id.veri_code);
		protocolText = (TextView) findViewById(R.id.protocol);
		countryContainer = (LinearLayout) findViewById(R.id.country_countain);
		currentCountryText = (TextView) findViewById(R.id.cur_country);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		loadingCircle = (ImageView) findViewById(R.id.loading_cir);
		// The overlay gets the click listener, but onClick has no case for its id, so taps on it
		// are taken with no effect instead of reaching the form.
		loadingLayout.setOnClickListener(this);

		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);
		countryContainer.setOnClickListener(this);

		String ciso = ((App) getApplication()).getSettings().getCountry();
		String country = getCountryName(ciso);

		// The saved country's name is shown only if it appears in the plantes array; otherwise the
		// China name is shown.
		if (!StringUtils.isEmpty(country)) {
			String[] countryNames = getResources().getStringArray(R.array.plantes);
			boolean listed = false;
			for (int i = 0; i < countryNames.length; i++) {
				if (country.equals(countryNames[i])) {
					currentCountryText.setText(country);
					listed = true;
					break;
				}
			}
			if (!listed) {
				currentCountryText.setText(getResources().getString(
						R.string.country_cn));
			}

		} else {
			currentCountryText.setText(getResources().getString(
					R.string.country_cn));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data sets and saves the country, whatever the request code, so the
		// code request already goes with it; ChooseCountryActivity always puts the extra.
		if (data != null) {
			String country = data.getStringExtra("country");
			currentCountryText.setText(country);
			((App) getApplication()).getSettings().applyCountry(this, country);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting ends the thread's sleep loop, and setting the field to null makes
		// handleMessage drop any countdown messages still queued.
		if (countdownThread != null) {
			countdownThread.interrupt();
			countdownThread = null;
		}
	}

	/**
	 * Static, so it holds no implicit reference to the activity and reaches it only through the
	 * handler.
	 */
	private static class CountdownThread extends Thread {
		private Handler handler;

		CountdownThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			super.run();
			try {
				// The pre-decrement means the full count is never sent: with 30, the thread sends
				// 29, 28, and so on down to 1, one second apart, then a final 0 after the loop
				// that resets the button.
				int time = countdownSeconds;
				while (--time > 0) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("time", time);
					msg.setData(data);
					msg.what = MSG_COUNTDOWN;
					handler.sendMessage(msg);
					Thread.sleep(1000);
				}
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("time", time);
				msg.setData(data);
				msg.what = MSG_COUNTDOWN;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				// Reached when the thread is interrupted during sleep; the loop ends without
				// sending the final 0.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_COUNTDOWN:
			// The message is ignored when there is no current thread or the current thread reports
			// being interrupted.
			if (countdownThread == null || countdownThread.isInterrupted()) {
				return;
			}
			int time = msg.getData().getInt("time");
			// A positive time shows the resend label with the seconds left. Zero clears
			// codeCounting and recomputes the buttons, so the code button is selected again if a
			// phone number is present.
			if (time > 0) {
				getCodeButton.setText(String.format(
						getString(R.string.resend), time));
			} else {
				codeCounting = false;
				getCodeButton.setText(getString(R.string.get_code));
				updateButtonStates();
			}
			break;
		}
	}

	final void updateButtonStates() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		// The code button needs a phone number and no running countdown or submit. The submit
		// button needs a phone number, a code and no submit in progress.
		getCodeButton.setSelected(phone.length() > 0 && !codeCounting
				&& !submitting);
		submitButton.setSelected(phone.length() > 0 && code.length() > 0
				&& !submitting);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.country_countain:
			Intent intent = new Intent();
			intent.setClass(RegActivity.this, ChooseCountryActivity.class);
			// Request code 20; onActivityResult accepts any result that carries data, whatever its
			// request code.
			startActivityForResult(intent, 20);
			break;
		case R.id.btn_GetCode:
			requestVerifyCode();
			break;
		case R.id.btn_submit:
			submitRegistration();
			break;
		case R.id.protocol:
			Intent intent1 = new Intent(this, ProtocolActivity.class);
			Bundle args = new Bundle();
			args.putInt("title", R.string.user_protocol);
			// The agreement page is loaded from the app's bundled assets.
			args.putString("url", "file:///android_asset/protocol.html");
			intent1.putExtra("arg", args);
			startActivity(intent1);
			break;
		}
	}

	private void requestVerifyCode() {
		// Acts only when the button is selected, which stands in for enabled.
		if (getCodeButton.isSelected()) {
			codeCounting = true;
			getCodeButton.setSelected(false);

			// Any earlier thread is interrupted before a new one replaces it.
			if (countdownThread != null) {
				countdownThread.interrupt();
			}
			countdownThread = new CountdownThread(handler);
			countdownThread.start();

			AccountManager.sendVerifyCode(phoneEdit.getText().toString(),
					new RegResultListener(this));
		}
	}

	private void submitRegistration() {
		if (submitButton.isSelected()) {
			// The displayed country is applied to the settings before the request is sent.
			String country = (String) currentCountryText.getText();
			((App) getApplication()).getSettings()
					.applyCountry(this, country);
			showLoading(true);
			submitButton.setSelected(false);
			submitting = true;
			// Stops the countdown and resets the code button label; with submitting set, the
			// button stays unselected.
			codeCounting = false;
			if (countdownThread != null) {
				countdownThread.interrupt();
			}
			getCodeButton.setText(getString(R.string.get_code));
			String phone = phoneEdit.getText().toString();
			AccountManager.register(phone, codeEdit.getText().toString(),
					new RegVerifyListener(this, phone));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit in either field recomputes the state of both buttons.
		updateButtonStates();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
