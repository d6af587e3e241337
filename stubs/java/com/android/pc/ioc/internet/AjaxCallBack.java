// Stand-in for LoonAndroid's com.android.pc.ioc.internet.AjaxCallBack (no registry serves LoonAndroid).
package com.android.pc.ioc.internet;

public interface AjaxCallBack {
	boolean stop();

	void callBack(ResponseEntity entity);
}
