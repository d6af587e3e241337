/*
 * Handles the result of submitting a phone number for registration. On "0" the phone is bound
 * through AccountManager and the screen closes. On "1" submitting is allowed again and a toast
 * explains the error code.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.taldatec.beenews.R;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.account.AccountSession;

class RegVerifyListener implements AccountSession.CategoryLoadListener {
	final RegActivity activity;
	final String phone;
	RegVerifyListener(RegActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	@Override
	public void onResult(Bundle data) {
		// The loading view is hidden for every result, before the result is read.
		activity.showLoading(false);
		
		String result = data.getString("result");
		if (result.equalsIgnoreCase("0")) {
			AccountManager.bindPhone(phone);
			 
			activity.finish();
		} else if (result.equalsIgnoreCase("1")) {
			// submitting is cleared before updateButtonStates so that the submit button can be
			// used again.
			activity.submitting=false;
			activity.updateButtonStates();
			String error = data.getString("errCode");
			if (error != null) {
				int errorCode=Integer.valueOf(error);
				switch (errorCode) {
				// Code 0 shows no toast. Any code not listed falls to the generic verification
				// error toast, while RegResultListener shows nothing for such codes.
				case 0:
					break;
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
					Toast.makeText(activity.getApplicationContext(),
							R.string.Login_error_sendvCodeError,
							Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} else  {
				// A missing errCode is reported with the network alert toast.
				Toast.makeText(activity.getApplicationContext(),
						R.string.umeng_common_network_break_alert,
						Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
