/*
 * Formats the current time with a pattern, and turns a past timestamp string into a relative label
 * in Chinese.
 */
package com.syvelio.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Times {
    public static String getCurrentTime(String pattern){
        final Date date = new Date();
        // Uses the device's default locale, so month and day names follow the system language.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }
    public static String getCurrentTime(){
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }
    /**
     * Expects time as yyyy-MM-dd HH:mm:ss; if parsing fails, the exception is printed and an empty
     * string is returned.
     */
    public static String getTimeDiff(String time){
        String days="";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = format.parse(time);
            Calendar c = Calendar.getInstance();
            Date d2 = c.getTime();
            long diff = d2.getTime() - d1.getTime();
            // Units are checked from largest down, with 365-day years and 30-day months, and the
            // count is rounded down; for example, a diff of 50 days passes the month test and
            // gives 1.
            if(diff>(long)365*(long)24*(long)3600*(long)1000) {
                days=(int)Math.floor(diff/((long)365*(long)24*(long)3600*(long)1000))+"年前";
            }else if(diff>(long)30*(long)24*(long)3600*(long)1000) {
                days=(int)Math.floor(diff/((long)30*(long)24*(long)3600*(long)1000))+"个月前";
            }else if(diff > (long)24*(long)3600*(long)1000) {
                days=(int)Math.floor(diff/((long)24*(long)3600*(long)1000))+"天前";
            } else if (diff > 3600*1000) {
                days=(int)Math.floor(diff/(3600*1000))+"小时前";
            } else if (diff > 60*1000) {
                days=(int)Math.floor(diff/(60*1000))+"分钟前";
            } else {
                // Any diff up to one minute lands here, including a future time, where diff is
                // negative.
                days="刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }
}
