/*
 * Formats a duration in seconds as a clock string. Each method splits the value into days, hours,
 * minutes and seconds by division and remainder, logs the parts, and pads each shown part to at
 * least two digits. Days never appear in the output; they only decide whether hours are shown.
 */
package app.util;

import java.text.DecimalFormat;

public class TimeFormatUtils {


    /**
     * Example: 3725 gives 0 days, 1 hour, 2 minutes, 5 seconds, so "01:02:05"; 125 gives "02:05";
     * 90061, one day plus 3661, gives "01:01:01". A negative input keeps its sign through %, so -5
     * gives "00:-05".
     */
    public static String formatClock(long time) {
        StringBuilder data = new StringBuilder();
        long days = time / (60 * 60 * 24);
        long hours = (time % (60 * 60 * 24)) / (60 * 60);
        long minutes = (time % (60 * 60)) / 60;
        long seconds = time % 60;
        DecimalFormat df = new DecimalFormat("00");
        Logger.log("Time", "--days:" + days+"--hours:" + hours+"--minutes:" + minutes+"--seconds:" + seconds);
        if (days > 0 || hours > 0) {
            data.append(df.format(hours));
            data.append(":");
            data.append(df.format(minutes));
            data.append(":");
            data.append(df.format(seconds));
        } else {
            data.append(df.format(minutes));
            data.append(":");
            data.append(df.format(seconds));
        }
        Logger.log("Time", "--data:" + data.toString());
        return data.toString();
    }


    /**
     * Same split, but under one hour it prefixes "00:", so 125 gives "00:02:05" and the result
     * always has three fields.
     */
    public static String formatClockZeroHours(long time) {
        StringBuilder data = new StringBuilder();
        long days = time / (60 * 60 * 24);
        long hours = (time % (60 * 60 * 24)) / (60 * 60);
        long minutes = (time % (60 * 60)) / 60;
        long seconds = time % 60;
        DecimalFormat df = new DecimalFormat("00");
        Logger.log("Time", "--days:" + days+"--hours:" + hours+"--minutes:" + minutes+"--seconds:" + seconds);
        if (days > 0 || hours > 0) {
            data.append(df.format(hours));
            data.append(":");
            data.append(df.format(minutes));
            data.append(":");
            data.append(df.format(seconds));
        } else {
            data.append("00:");
            data.append(df.format(minutes));
            data.append(":");
            data.append(df.format(seconds));
        }
        Logger.log("Time", "--data:" + data.toString());
        return data.toString();
    }


    /**
     * Uses the hour, minute and second characters as separators and suffix: 3725 gives "01时02分05秒"
     * and 125 gives "02分05秒".
     */
    public static String formatClockChinese(long time) {
        StringBuilder data = new StringBuilder();
        long days = time / (60 * 60 * 24);
        long hours = (time % (60 * 60 * 24)) / (60 * 60);
        long minutes = (time % (60 * 60)) / 60;
        long seconds = time % 60;
        DecimalFormat df = new DecimalFormat("00");
        Logger.log("Time", "--days:" + days+"--hours:" + hours+"--minutes:" + minutes+"--seconds:" + seconds);
        if (days > 0 || hours > 0) {
            data.append(df.format(hours));
            data.append("时");
            data.append(df.format(minutes));
            data.append("分");
            data.append(df.format(seconds));
            data.append("秒");
        } else {
            data.append(df.format(minutes));
            data.append("分");
            data.append(df.format(seconds));
            data.append("秒");
        }
        Logger.log("Time", "--data:" + data.toString());
        return data.toString();
    }
}
