// Stand-in for LoonAndroid's com.android.pc.ioc.internet.InternetConfig: the settings FastHttp applies to a request.
package com.android.pc.ioc.internet;

import java.util.HashMap;

public class InternetConfig {
	String charset = "utf-8";
	String contentType = "application/x-www-form-urlencoded";
	int timeout = 30000;
	int requestType = 1;
	HashMap<String, String> head = new HashMap<String, String>();

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setContent_type_web(String contentType) {
		this.contentType = contentType;
	}

	/** 0 = POST, 1 = GET: read by FastHttp.ajax. */
	public void setRequest_type(int type) {
		this.requestType = type;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setHead(HashMap<String, String> head) {
		this.head = head;
	}
}
