// Stand-in for LoonAndroid's com.android.pc.util.MD5: lower-case hex MD5 of the UTF-8 bytes.
package com.android.pc.util;

import java.security.MessageDigest;

public class MD5 {
	public static String Md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
