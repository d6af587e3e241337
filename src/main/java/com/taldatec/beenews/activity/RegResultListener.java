/*
 * Reacts to the result of a request for a code on the registration screen. Result "0" takes no
 * action here. Result "1" shows a toast chosen by error code and resets the get-code button and
 * countdown.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.taldatec.beenews.R;
import com.taldatec.beenews.account.AccountSession;

class RegResultListener implements AccountSession.CategoryLoadListener {
	final RegActivity activity;
	RegResultListener(RegActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Bundle data) {
		
		String result = data.getString("result"); 
	 
		if (result.equalsIgnoreCase("0")) { 
		} else if (result.equalsIgnoreCase("1")) {
			String error = data.getString("errCode");
			if (error != null) {
				// Integer.valueOf throws NumberFormatException for a non-numeric errCode; codes 9,
				// 2 or 6, and 3 have toasts, and other codes show nothing.
				int errorCode=Integer.valueOf(error);
				switch (errorCode) {
				case 9:
					Toast.makeText(activity.getApplicationContext(),
							R.string.Login_error_existPhone,
							Toast.LENGTH_SHORT)
							.show();
					break;
				case 2:
				case 6:
					Toast.makeText(activity.getApplicationContext(),
							R.string.Login_error_sendvCodeFaild,
							Toast.LENGTH_SHORT)
							.show();
					break;
					
				case 3:
					Toast.makeText(activity.getApplicationContext(),
							R.string.Login_error_illegalphone,
							Toast.LENGTH_SHORT)
							.show();
					break;
					
				default:
					break;
				}
			} else {
				// A missing errCode is reported with the network alert toast.
				Toast.makeText(activity.getApplicationContext(),
						R.string.umeng_common_network_break_alert,
						Toast.LENGTH_SHORT)
						.show();
			}
			// Clears the counting flag, restores the button label and interrupts the countdown
			// thread before updateButtonStates recomputes the buttons.
			activity.codeCounting = false;
			activity.getCodeButton.setText(activity.getString(R.string.get_code));
			if (activity.countdownThread != null) {
				activity.countdownThread.interrupt();
			}
			activity.updateButtonStates();
		}
	}
}
