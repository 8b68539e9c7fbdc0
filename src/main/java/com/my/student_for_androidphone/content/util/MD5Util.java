/*
 * Hashes a string with MD5 over its GBK bytes and returns lowercase hex, or null when anything
 * throws, including a null input.
 */
package com.my.student_for_androidphone.content.util;

import java.security.MessageDigest;

public class MD5Util {

	//MD5加密，返回小写十六进制字符串，出错时返回null
	public static String md5(String text) {
		
		MessageDigest msgDigest = null;
		String hashText = null;
		
		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(text.getBytes("GBK"));
			//所有涉及中文字符的排除： "GBK"
			byte[] digest = msgDigest.digest();
			
			StringBuffer hexString = new StringBuffer();
			for (byte b : digest) {
				// Masking and %02x keep two digits per byte, so 0x0a gives "0a".
				hexString.append(String.format("%02x", b & 0xff));
			}
			
			hashText = hexString.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hashText;
	}
}
