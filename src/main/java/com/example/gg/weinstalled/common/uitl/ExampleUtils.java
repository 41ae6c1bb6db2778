package com.example.gg.weinstalled.common.uitl;

import java.util.regex.Pattern;

/**
 * Input checks for the forms.
 */
public class ExampleUtils {
    //中国大陆手机号: 11位, 以13-19开头
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The whole number in s, or -1 where s holds none (a fraction, a space, too many digits), so a
     * form's check for a negative value turns it away too.
     */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
