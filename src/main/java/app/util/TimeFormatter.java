/*
 * Turns a count of seconds into a zero-padded clock string and logs the parts and the result.
 */
package app.util;

import java.text.DecimalFormat;

public class TimeFormatter {

    /**
     * Days are split off but only choose the layout: 3725 gives 01:02:05, 125 gives 02:05, and
     * 90061 (1 day, 1 hour, 1 minute, 1 second) gives 01:01:01, because hours are the remainder
     * after whole days.
     */
    public static String formatDuration(long countDownTime) {
        StringBuilder data = new StringBuilder();

        long days = countDownTime / (60 * 60 * 24);
        long hours = (countDownTime % (60 * 60 * 24)) / (60 * 60);
        long minutes = (countDownTime % (60 * 60)) / 60;
        long seconds = countDownTime % 60;

        DecimalFormat format = new DecimalFormat("00");
        Logger.log("Time", "--days:" + days + "--hours:" + hours + "--minutes:" + minutes +
                "--seconds:" + seconds);

        if (days > 0 || hours > 0) {
            data.append(format.format(hours));
            data.append(":");
            data.append(format.format(minutes));
            data.append(":");
            data.append(format.format(seconds));
        } else {
            data.append(format.format(minutes));
            data.append(":");
            data.append(format.format(seconds));
        }

        Logger.log("Time", "--data:" + data.toString());
        return data.toString();
    }
}
