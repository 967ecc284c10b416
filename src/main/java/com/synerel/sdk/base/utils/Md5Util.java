/*
 * MD5 of the bytes as 32 lowercase hex characters, two per digest byte.
 */
package com.synerel.sdk.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class Md5Util {

	/**
	 * 返回32位小写十六进制的MD5值；算法不可用时返回null。
	 */
	public static String makeMd5Sum(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking after the signed shift keeps each nibble in 0..15: byte -1 gives 15
				// twice, i.e. "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
