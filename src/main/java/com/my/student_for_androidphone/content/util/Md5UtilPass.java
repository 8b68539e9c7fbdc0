/*
 * Offers an unsalted MD5 hex hash and a salted scheme. In the salted scheme, generate mixes a
 * random 24-character hex salt with the encoded digest of password plus salt, and verify splits a
 * stored string back into both parts and recomputes the digest. generate and verify share md5Hex
 * and the same interleaving layout, so both must change together.
 */
package com.my.student_for_androidphone.content.util;

import Decoder.BASE64Encoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Md5UtilPass {
	
	//登录密码MD5加密算法
	public static String MD5(String text) {
		
		MessageDigest msgDigest = null;
		String hashText = "check jdk";
		
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			
			// Returns the marker string "check jdk" instead of a hash when MD5 is unavailable.
			return hashText ;
		}catch (Exception e2) {
			e2.printStackTrace();
			return "";
		}
		
		char[] charArray = text.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		
		for (int i = 0; i < charArray.length; i++) {
			// The cast keeps only the low 8 bits of each char.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5byte = msgDigest.digest(byteArray);
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < md5byte.length; i++) {
			int val = md5byte[i] & 0xff;
			if (val < 16){
				hexString.append("0");
			}

			hexString.append(Integer.toHexString(val));
		}
		
		hashText = hexString.toString();
		
		return hashText;
	}

	//注册密码MD5加密算法（加盐，盐和摘要交错存放）
	public static String generate(String password) {
	    byte[] saltBytes = new byte[12];
	    new SecureRandom().nextBytes(saltBytes);
	    
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < saltBytes.length; i++) {
	        int val = saltBytes[i] & 0xff;
	        //保证每个字节都是两位十六进制
	        if (val < 16) {
	            // A byte below 16 is raised by 16 so it still prints two digits, e.g. 0x05 becomes
	            // "15", which keeps the salt at 24 characters.
	            val += 16;
	            sb.append(Integer.toHexString(val));
	        } else {
	            sb.append(Integer.toHexString(val));
	        }
	    }
	    String salt = sb.toString();
	    String hash = md5Hex(password + salt);
	    char[] cs = new char[salt.length() + hash.length()];
	    // Each group of four characters holds hash, salt, hash, salt; for i = 4 that is hash[2],
	    // salt[2], hash[3], salt[3].
	    for (int i = 0; i < cs.length; i += 4) {
	        cs[i] = hash.charAt(i / 2);
	        cs[i + 2] = hash.charAt(i / 2 + 1);
	        cs[i + 1] = salt.charAt(i / 2);
	        cs[i + 3] = salt.charAt(i / 2 + 1);
	    }
	    return new String(cs);
	}

	public static boolean verify(String password, String md5) {
	    // The array sizes assume a 48-character stored value made of 24 hash and 24 salt
	    // characters.
	    char[] cs1 = new char[24];
	    char[] cs2 = new char[24];
	    for (int i = 0; i < md5.length(); i += 4) {
	        cs2[i / 2] = md5.charAt(i + 1);
	        cs2[i / 2 + 1] = md5.charAt(i + 3);
	        cs1[i / 2] = md5.charAt(i);
	        cs1[i / 2 + 1] = md5.charAt(i + 2);
	    }
	    String salt = new String(cs2);
	    return md5Hex(password + salt).equals(new String(cs1));
	}

	// base64(md5(s))
	private static String md5Hex(String src) {
	    
		String s1= null;
	    try {
	        MessageDigest md5 = MessageDigest.getInstance("MD5");
	        byte[] bs = md5.digest(src.getBytes());
	         s1 = new String(new BASE64Encoder().encode(bs));
	    } catch (Exception ignored) {
	    }
	    return s1;
	}   
}
