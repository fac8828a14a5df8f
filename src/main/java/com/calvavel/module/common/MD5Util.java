/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex text, or "" if anything throws,
 * including a null argument.
 */
package com.calvavel.module.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5：UTF-8 字节的摘要，32 位小写十六进制
 */
public class MD5Util {

    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so byte -1 prints as "ff" and no byte takes
                // more than two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
