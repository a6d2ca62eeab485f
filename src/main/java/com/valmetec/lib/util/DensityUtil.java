package com.valmetec.lib.util;

import android.content.Context;

import java.util.regex.Pattern;

public class DensityUtil {

    /** Mainland mobile numbers: 11 digits, starting 13x to 19x. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
