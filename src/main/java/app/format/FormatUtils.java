/*
 * Turns a byte count into a string rounded to two decimals with a G, M, K or B suffix. It also
 * turns seconds into mm:ss or hh:mm:ss, or into days, hours and minutes from 24 hours on.
 * padTwoDigits supplies the zero padding.
 */
package app.format;

public class FormatUtils {

  public static float gigabyteDivisor = 1024 * 1024 * 1024.0f;
  public static float megabyteDivisor = 1024 * 1024.0f;
  public static float kilobyteDivisor = 1024.0f;
  public static String gigabyteSuffix= "G";
  public static String megabyteSuffix= "M";
  public static String kilobyteSuffix= "K";
  public static String byteSuffix= "B";

  public static String formatSize(long size) {
    String resultSize = "";
    String resultSuffix = "";
    if (size > 0) {
     if ( size / gigabyteDivisor >= 1 ) {
        resultSize = "" + (Math.round(size * 100 / (gigabyteDivisor * 100) * 100)) / 100f;
        resultSuffix = gigabyteSuffix;
      } else if ( size / megabyteDivisor >= 1 ) {
        resultSize  = "" + (Math.round(size * 100 / (megabyteDivisor * 100) * 100)) / 100f;
        resultSuffix = megabyteSuffix;
      } else if ( size / kilobyteDivisor >= 1 ) {
        // Rounds to two decimals: 1536 bytes give round(1.5*100)/100 = 1.5, so the result is 1.5K;
        // 500 bytes fall through to 500B.
        resultSize = "" + (Math.round(size * 100 / (kilobyteDivisor * 100) * 100)) / 100f;
        resultSuffix = kilobyteSuffix;
      } else {
       resultSize = "" + size;
        resultSuffix = byteSuffix;
      }
    } else {
      // Zero and negative sizes both give 0B.
      resultSize = "0";
      resultSuffix = "B";
    }
    return resultSize + resultSuffix;
  }

  public static String padTwoDigits(int num) {
    // Only 0 to 9 get a leading zero; negatives and numbers of three or more digits pass
    // unchanged, so 100 stays 100.
    if (num >= 0 && num < 10) {
      return "0" + num;
    }
    return "" + num;
  }

  public static String formatDuration(final int second) {
    if (second<=0) {
      return "00:00";
    }
    String hour = "";
    String min = "";
    String sec = "";
    String shiFen = "";
    String mao = ":";

    //不足60分钟
    if ((second / 60) < 60) {
//            分钟取整
      int minutes = second / 60;
      // Under an hour only minutes and seconds appear: 125 seconds give 02:05.
      sec = padTwoDigits(second % 60);//秒
      min = padTwoDigits(minutes);//分
      return min + mao + sec;
    } else {
      //小时大于0
      int minutes = second / 60;
      if ((minutes / 60) < 24) {//小时小于24
        int hours = minutes / 60;
        minutes = minutes % 60;
        min = padTwoDigits(minutes);//分
        hour = padTwoDigits(hours);//小时
        // Seconds are what remains after whole hours and minutes: 3725 gives 1 hour, 2 minutes and
        // 5 seconds, so 01:02:05.
        sec = padTwoDigits(second - (3600 * hours + minutes * 60));//秒
        return hour + mao + min + mao + sec;
      } else {
        //大于24小时
        int days = minutes / 60 / 24;
        int hours = minutes / 60 % 24;
        hour = padTwoDigits(hours);
        // From 24 hours on, seconds are dropped: 90000 seconds give 1500 minutes, then 1 day, 1
        // hour and 0 minutes, each followed by its unit label.
        shiFen = padTwoDigits(minutes - days * 24 * 60 - hours * 60);
        return padTwoDigits(days) + "天" + hour + "小时" + shiFen + "分钟";
      }
    }
  }

}
