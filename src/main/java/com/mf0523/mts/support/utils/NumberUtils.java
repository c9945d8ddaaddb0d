/*
 * Formats a float to a fixed number of decimals using its shortest decimal text.
 */
package com.mf0523.mts.support.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 说明：数字工具类
 */
public class NumberUtils {

    /**
     * 说明：保留digits位小数（四舍五入），如 formatNumberToDigits(12.5f, 2) = "12.50"
     */
    public static String formatNumberToDigits(float number, int digits) {
        // 先转字符串再构造，避免float二进制误差（如12.345f）
        BigDecimal decimal = new BigDecimal(String.valueOf(number));
        // 1.005f with 2 digits gives "1.01"; toPlainString never uses exponent notation.
        return decimal.setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
