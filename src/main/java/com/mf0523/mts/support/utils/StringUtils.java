/*
 * String helpers: a hex MD5 digest and a mask that hides the last characters of a plate number.
 */
package com.mf0523.mts.support.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 说明：字符串工具类
 */
public class StringUtils {

    private static final int MASK_LENGTH = 3;

    /**
     * 说明：MD5，32位小写十六进制
     */
    public static String string2MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // null is hashed as the empty string, so both give the same digest.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a byte like -1 into 255, and %02x pads values under 16,
                // so 10 becomes "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 说明：隐藏车牌号最后3位，如"京A12345"为"京A12***"；不足3位时全部隐藏，null为""
     */
    public static String replaceLast(String plate) {
        if (plate == null || plate.length() == 0) {
            return "";
        }
        // For "AB" count is 2 and the result is "**"; length counts UTF-16 units.
        int count = Math.min(MASK_LENGTH, plate.length());
        StringBuilder builder = new StringBuilder(plate.substring(0, plate.length() - count));
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
