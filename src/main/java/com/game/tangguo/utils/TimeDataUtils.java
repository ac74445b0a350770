/*
 * Builds text values from the clock and from random UUIDs: a date string fixed to GMT+8, and an
 * order id.
 */
package com.game.tangguo.utils;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class TimeDataUtils {


    /**
     * 获得 年月日
     */
    public static String getY_M_D() {
        String sRet = "";
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        sRet += String.valueOf(c.get(Calendar.YEAR));
        sRet += "-";
        // Calendar months start at 0, hence the +1; month and day are not zero-padded.
        sRet += String.valueOf(c.get(Calendar.MONTH) + 1);
        sRet += "-";
        sRet += String.valueOf(c.get(Calendar.DATE));
        return sRet;
    }

    public static String getOrderId() {
        // Removing the four dashes leaves 32 hex characters.
        String orderId = UUID.randomUUID().toString().replaceAll("-", "");

        return orderId;
    }

}
