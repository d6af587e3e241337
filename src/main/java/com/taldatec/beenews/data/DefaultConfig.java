/*
 * Preset request config: request type 1, the shared default timeout, UTF-8 charset.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.internet.InternetConfig;

final class DefaultConfig extends InternetConfig{
	DefaultConfig(){
		setRequest_type(1);
		setTimeout(NetworkUtils.defaultTimeout);
		setCharset("utf-8");
	}
}
