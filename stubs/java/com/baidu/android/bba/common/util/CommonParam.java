// Stand-in for Baidu's com.baidu.android.bba.common.util.CommonParam: the device id is the ANDROID_ID setting ("" where unset).
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

public class CommonParam {
	public static String getCUID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
