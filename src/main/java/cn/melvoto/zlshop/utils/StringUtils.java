/*
 * Offers two standalone string helpers: a full-width to half-width character conversion and an
 * ASCII-digit test.
 */
package cn.melvoto.zlshop.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 全角转半角: 全角空格(12288)转成半角空格, 其它全角字符(65281-65374)减去 65248
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 是否全是数字(空串不算)
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Only ASCII 0-9 pass, so a sign, a decimal point or full-width digits give false,
            // while "007" gives true.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
