package com.quaratia.gamesdk.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text's UTF-8 bytes, as lower-case hex.
 */
public class MD5Util {

    public static String md5Encode(String inStr) throws Exception {
        byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
        StringBuilder hexValue = new StringBuilder();
        for (byte b : md5Bytes) {
            int val = b & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
