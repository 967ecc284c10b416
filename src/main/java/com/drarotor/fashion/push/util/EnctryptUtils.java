/*
 * Computes a SHA-1 digest of a byte array and renders it as lowercase hex.
 */
package com.drarotor.fashion.push.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要计算
 */
public class EnctryptUtils {

    /**
     * SHA-1 摘要，40 位小写十六进制
     */
    public static String makeSha1Sum(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Null input is hashed as an empty array instead of failing.
            byte[] digest = md.digest(bytes == null ? new byte[0] : bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as ff; the 20
                // digest bytes give 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so the checked exception is rethrown
            // as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
