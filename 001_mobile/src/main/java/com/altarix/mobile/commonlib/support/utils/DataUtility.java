/*
 * Decimal-exact arithmetic for double and float, with each operand rebuilt as a BigDecimal from
 * its shortest decimal string, plus a helper that slices a flat string array into rows.
 */
package com.altarix.mobile.commonlib.support.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DataUtility {



    /**
     * 一维字符串数组转换为二维数组
     *
     * @param src
     *            原始数组
     * @param row
     *            行数
     * @param column
     *            列数
     */
    public static String[][] arraysConvert(String[] src, int row, int column) {
        // Row i copies src[i*column] through src[i*column+column-1]; e.g. six items with row 2 and
        // column 3 give {a,b,c} and {d,e,f}. A src shorter than row*column makes arraycopy throw
        // IndexOutOfBoundsException.
        String[][] tmp = new String[row][column];
        for (int i = 0; i < row; i++) {
            tmp[i] = new String[column];
            System.arraycopy(src, i * column, tmp[i], 0, column);
        }
        return tmp;
    }

    public static double add(double a, double b) {
        // Using the decimal strings makes 0.1 + 0.2 return 0.3 instead of 0.30000000000000004; NaN
        // or infinite inputs throw NumberFormatException in the BigDecimal constructor.
        BigDecimal d1 = new BigDecimal(Double.toString(a));
        BigDecimal d2 = new BigDecimal(Double.toString(b));
        return d1.add(d2).doubleValue();
    }

    public static double subtract(double a, double b) {
        BigDecimal d1 = new BigDecimal(Double.toString(a));
        BigDecimal d2 = new BigDecimal(Double.toString(b));
        return d1.subtract(d2).doubleValue();
    }

    public static double multiply(double a, double b) {
        BigDecimal d1 = new BigDecimal(Double.toString(a));
        BigDecimal d2 = new BigDecimal(Double.toString(b));
        // The product is exact and is rounded only once, when converted back to double.
        return d1.multiply(d2).doubleValue();
    }

    public static double divide(double a, double b) {
        BigDecimal d1 = new BigDecimal(Double.toString(a));
        BigDecimal d2 = new BigDecimal(Double.toString(b));
        // Fixed at two decimals, half-even: 1 / 3 gives 0.33 and 1 / 8 gives 0.12; a zero divisor
        // throws ArithmeticException.
        return d1.divide(d2, 2, RoundingMode.HALF_EVEN).doubleValue();
    }

    public static double divide(double a, double b, int scale) {
        BigDecimal d1 = new BigDecimal(Double.toString(a));
        BigDecimal d2 = new BigDecimal(Double.toString(b));
        // Same rounding with a caller-chosen scale; a negative scale rounds to tens, hundreds and
        // so on.
        return d1.divide(d2, scale, RoundingMode.HALF_EVEN).doubleValue();
    }

    public static float add(float a, float b) {
        // The float overloads mirror the double ones but read Float.toString, so 0.1f enters as
        // 0.1.
        BigDecimal d1 = new BigDecimal(Float.toString(a));
        BigDecimal d2 = new BigDecimal(Float.toString(b));
        return d1.add(d2).floatValue();
    }

    public static float subtract(float a, float b) {
        BigDecimal d1 = new BigDecimal(Float.toString(a));
        BigDecimal d2 = new BigDecimal(Float.toString(b));
        return d1.subtract(d2).floatValue();
    }

    public static float multiply(float a, float b) {
        BigDecimal d1 = new BigDecimal(Float.toString(a));
        BigDecimal d2 = new BigDecimal(Float.toString(b));
        return d1.multiply(d2).floatValue();
    }

    public static float divide(float a, float b) {
        BigDecimal d1 = new BigDecimal(Float.toString(a));
        BigDecimal d2 = new BigDecimal(Float.toString(b));
        return d1.divide(d2, 2, RoundingMode.HALF_EVEN).floatValue();
    }

    public static float divide(float a, float b, int scale) {
        BigDecimal d1 = new BigDecimal(Float.toString(a));
        BigDecimal d2 = new BigDecimal(Float.toString(b));
        return d1.divide(d2, scale, RoundingMode.HALF_EVEN).floatValue();
    }
}
