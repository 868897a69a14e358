package app.util2;

import com.dalterex.app.core.modules.base.model.VTimeFormat;
import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers: sleeping, day boundaries and the app's date, time and duration texts. Dates use
 * the user's chosen format (ConfigMgr.timeFormat) once it is loaded.
 */
public class TimeUtils {

    /** Sleeps for the given milliseconds; an interrupt ends the sleep early and is kept. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Parses the text with the pattern; 0 when it doesn't parse. */
    public static long parseTime(String text, SimpleDateFormat format) {
        if (text == null || format == null) return 0;
        try {
            Date date = format.parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseTime(String text, String pattern) {
        return parseTime(text, new SimpleDateFormat(pattern, Locale.ENGLISH));
    }

    /** Midnight of the given date shifted by a number of days. */
    public static Date getDayStartWithOffset(Date date, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Midnight of the day that holds the time (milliseconds). */
    public static Long startOfDay(long time) {
        return getDayStartWithOffset(new Date(time), 0).getTime();
    }

    /** True when the time falls on today shifted by dayOffset days (0 today, -1 yesterday). */
    public static boolean isSameDay(long time, int dayOffset) {
        Date now = new Date();
        long start = getDayStartWithOffset(now, dayOffset).getTime();
        long end = getDayStartWithOffset(now, dayOffset + 1).getTime();
        return time >= start && time < end;
    }

    /** Formats the time with the pattern; inMillis false means the time is in seconds. */
    public static String formatDate(long time, String pattern, boolean inMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(inMillis ? time : time * 1000));
    }

    public static String formatDateOnly(long time, boolean inMillis) {
        VTimeFormat f = ConfigMgr.timeFormat;
        return formatDate(time, f != null && f.date != null ? f.date : "yyyy-MM-dd", inMillis);
    }

    public static String formatDateTime(long time, boolean inMillis) {
        VTimeFormat f = ConfigMgr.timeFormat;
        return formatDate(time, f != null && f.full != null ? f.full : "yyyy-MM-dd HH:mm:ss", inMillis);
    }

    public static String formatTimeOnly(long time, boolean inMillis) {
        VTimeFormat f = ConfigMgr.timeFormat;
        return formatDate(time, f != null && f.time != null ? f.time : "HH:mm:ss", inMillis);
    }

    /** Milliseconds as mm:ss, or H:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long total = Math.max(0, millis / 1000);
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    /** Milliseconds as total minutes and seconds, mm:ss (minutes go past 59). */
    public static String formatMinutesSeconds(long millis) {
        long total = Math.max(0, millis / 1000);
        return String.format(Locale.ENGLISH, "%02d:%02d", total / 60, total % 60);
    }

    /** Milliseconds as HH:mm:ss, with a leading day count ("2d 03:04:05") from a day on. */
    public static String formatElapsedDays(long millis) {
        long total = Math.max(0, millis / 1000);
        long d = total / 86400, h = (total % 86400) / 3600, m = (total % 3600) / 60, s = total % 60;
        String hms = String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s);
        return d > 0 ? d + "d " + hms : hms;
    }

    /** Milliseconds with unit letters: "1h 2m 3s", "2m 3s" or "3s". */
    public static String formatDurationWithUnits(long millis) {
        long total = Math.max(0, millis / 1000);
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        if (h > 0) return h + "h " + m + "m " + s + "s";
        if (m > 0) return m + "m " + s + "s";
        return s + "s";
    }

    /** Centiseconds as seconds with two decimals: 1234 gives "12.34". */
    public static String formatCentiseconds(long centis) {
        long c = Math.max(0, centis);
        return String.format(Locale.ENGLISH, "%d.%02d", c / 100, c % 100);
    }
}
