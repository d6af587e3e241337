// Stand-in for LoonAndroid's com.android.pc.ioc.internet.ResponseEntity: status 0 with a non-empty body, 1 and no body on failure.
package com.android.pc.ioc.internet;

public class ResponseEntity {
	private final String url;
	private final String content;

	ResponseEntity(String url, String content) {
		this.url = url;
		this.content = content == null || content.isEmpty() ? null : content;
	}

	public int getStatus() {
		return content == null ? 1 : 0;
	}

	public String getContentAsString() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "ResponseEntity{status=" + getStatus() + ", url=" + url + ", content=" + content + "}";
	}
}
