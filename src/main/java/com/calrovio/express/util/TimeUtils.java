/*
 * Converts between date strings and epoch milliseconds using SimpleDateFormat patterns kept in
 * static fields, and builds Chinese relative-time labels for message lists. The message-label
 * method finds local midnight of today by formatting the current date as yyyy-MM-dd and parsing it
 * back. It then counts whole Joda-Time days from the message to that midnight to pick a bucket:
 * part-of-day word plus clock time, yesterday or the day before, a weekday name, or month and day.
 * The string converters parse with one pattern and reformat with another, and return the input
 * unchanged on a parse failure. No state is shared beyond the pattern fields, and each call builds
 * its own formatter.
 */
package com.calrovio.express.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Days;

public class TimeUtils {
    /**
     * Largest day gap, inclusive, that still gets a weekday label instead of a month-and-day
     * label.
     */
    private static final int WEEK_LEN = 7;

    /**
     * Pattern strings read by the methods below; they are not final, so assigning one changes
     * every later parse or format that reads it.
     */
    public static String DEFAULT_FORMAT = "yyyyMMddHHmmss";
    public static String DEFAULT_FORMAT_2 = "yyyy-MM-dd HH:mm:ss";
    public static String DEFAULT_FORMAT_3 = "yyyy/MM/dd HH:mm:ss";
    public static String DEFAULT_FORMAT_4 = "MM/dd HH:mm:ss";
    public static String DEFAULT_FORMAT_5 = "MM月dd日 HH:mm";
    public static String DEFAULT_FORMAT_6 = "HH:mm";
    public static String DEFAULT_FORMAT_7 = "MM-dd";
    public static String DEFULT_FORMATE_8 = "yyyy-MM-dd";
    public static String DEFAULT_FORMAT_9 = "yyyyMMddHHmm";
    public static String DEFAULT_FORMAT_10 = "yyyy-MM-dd HH:mm";
    public static String DEFAULT_FORMAT_11 = "yyyyMMddHHmm";
    public static String DEFAULT_FORMAT_12 = "yyyy-MM";
    public static String DEFAULT_FORMAT_13 = "yyyy年MM月";

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and returns epoch
     * milliseconds; unlike the converters below, a bad string passes ParseException on to the
     * caller.
     */
    @SuppressLint("SimpleDateFormat")
    public static long getServerFormatTime(String str) throws ParseException {
        return new SimpleDateFormat(DEFAULT_FORMAT_2).parse(str).getTime();
    }

    /**
     * The label depends on the device clock and default time zone at call time, so the same
     * timestamp can render differently on later calls.
     */
    public static String getInstallMsgFormatTime(long msgTimeMillis) {
        DateTime nowTimeDisplay;
        try {
            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, giving local
            // midnight of today, so day counts are measured from the start of today rather than
            // from the current instant.
            Date date = new SimpleDateFormat(DEFULT_FORMATE_8).parse(new SimpleDateFormat(DEFULT_FORMATE_8).format(new Date()));
            nowTimeDisplay = new DateTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Falls back to the current instant, which moves the reference point from midnight to
            // now and can shift a message across bucket boundaries.
            nowTimeDisplay = new DateTime();
        }

        DateTime msgTimeDisplay = new DateTime(msgTimeMillis);
        boolean isTheSameDay = false;
        // daysBetween counts whole days and truncates toward zero. A message from this morning
        // gives 0, one from yesterday at 20:00 (four hours before midnight) also gives 0, and one
        // from two days ago at 20:00 (28 hours before) gives 1. A future timestamp gives 0 or a
        // negative count and lands in the first branch.
        int days = Days.daysBetween(msgTimeDisplay, nowTimeDisplay).getDays();
        // Only day-of-month is compared, which is enough inside the days < 1 branch to tell a
        // message from today apart from one less than a day before today's midnight.
        if (nowTimeDisplay.getDayOfMonth() == msgTimeDisplay.getDayOfMonth()) {
            isTheSameDay = true;
        }
        String str = "";

        // Hour buckets: 18 and later, 13–17, 11–12, 5–10, 0–4. With "HH" the clock text is
        // 24-hour, so 02:00 and 14:00 print differently.
        if (days < 1) {
            // A same-day message gets today's words and a late-yesterday message gets 昨晚 or 昨天, so
            // hour 20 yesterday gives "昨晚 20:00" while hour 20 today gives "今晚 20:00".
            int hour = msgTimeDisplay.getHourOfDay();
            if (hour >= 18) {
                str = isTheSameDay ? "今晚" : "昨晚";
            } else if (hour >= 13) {
                str = isTheSameDay ? "下午" : "昨天";
            } else if (hour >= 11) {
                str = isTheSameDay ? "中午" : "昨天";
            } else if (hour >= 5) {
                str = isTheSameDay ? "今早" : "昨天";
            } else {
                str = isTheSameDay ? "今晨" : "昨天";
            }

            str += " " + (msgTimeDisplay.toString("HH:mm"));
        } else if (days == 1) {
            long yesterdyMillis = new Date(nowTimeDisplay.getMillis() - 1440000L).getTime();
            if (msgTimeMillis - yesterdyMillis > 0) {
                str = "昨天 " + (msgTimeDisplay.toString("HH:mm"));
            } else {
                str = "前天 " + (msgTimeDisplay.toString("HH:mm"));
            }
        } else if (days <= WEEK_LEN) {
            // For gaps of 2 to 7 days the weekday is taken from the message's own date using
            // Joda's ISO numbering, Monday 1 to Sunday 7, which the seven cases cover.
            switch (msgTimeDisplay.getDayOfWeek()) {
                case DateTimeConstants.MONDAY:
                    str = "周一 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                case DateTimeConstants.TUESDAY:
                    str = "周二 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                case DateTimeConstants.WEDNESDAY:
                    str = "周三 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                case DateTimeConstants.THURSDAY:
                    str = "周四 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                case DateTimeConstants.FRIDAY:
                    str = "周五 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                case DateTimeConstants.SATURDAY:
                    str = "周六 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                case DateTimeConstants.SUNDAY:
                    str = "周日 " + (msgTimeDisplay.toString("HH:mm"));
                    break;
                default:
                    str = "";
                    break;
            }
        } else {
            // Gaps over seven days show month and day with no year, so timestamps exactly a year
            // apart render the same.
            str = msgTimeDisplay.toString("MM月dd日") + " " + (msgTimeDisplay.toString("HH:mm"));
        }
        return str;
    }

    /**
     * Returns the full "yyyy-MM-dd HH:mm:ss" date and time in the default time zone for any
     * timestamp; negative millis are formatted as times before the epoch rather than rejected.
     */
    public static String getMsgFormatTime(long msgTimeMillis) {
        String timeStr = "";
        // always true: the full date-time format is used
        boolean iisDebug = true;

        if (iisDebug) {
            DateFormat formatter = new SimpleDateFormat(DEFAULT_FORMAT_2);
            timeStr = formatter.format(new Date(msgTimeMillis));
        } else {
            DateTime nowTimeDisplay;
            try {
                Date date = new SimpleDateFormat(DEFULT_FORMATE_8).parse(new SimpleDateFormat(DEFULT_FORMATE_8).format(new Date()));
                nowTimeDisplay = new DateTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                nowTimeDisplay = new DateTime();
            }

            DateTime msgTimeDisplay = new DateTime(msgTimeMillis);
            int days = Days.daysBetween(msgTimeDisplay, nowTimeDisplay).getDays();

            if (days < 1) {
                int hour = msgTimeDisplay.getHourOfDay();
                if (hour >= 18) {
                    timeStr = "晚上";
                } else if (hour >= 13) {
                    timeStr = "下午";
                } else if (hour >= 11) {
                    timeStr = "中午";
                } else if (hour >= 5) {
                    timeStr = "早上";
                } else {
                    timeStr = "凌晨";
                }

                timeStr += " " + (msgTimeDisplay.toString("hh:mm"));
            } else if (days == 1) {
                long yesterdyMillis = new Date(nowTimeDisplay.getMillis() - 1440000L).getTime();
                if (msgTimeMillis - yesterdyMillis > 0) {
                    timeStr = "昨天 " + (msgTimeDisplay.toString("hh:mm"));
                } else {
                    timeStr = "前天 " + (msgTimeDisplay.toString("hh:mm"));
                }
            } else if (days <= WEEK_LEN) {
                switch (msgTimeDisplay.getDayOfWeek()) {
                    case DateTimeConstants.MONDAY:
                        timeStr = "周一 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    case DateTimeConstants.TUESDAY:
                        timeStr = "周二 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    case DateTimeConstants.WEDNESDAY:
                        timeStr = "周三 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    case DateTimeConstants.THURSDAY:
                        timeStr = "周四 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    case DateTimeConstants.FRIDAY:
                        timeStr = "周五 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    case DateTimeConstants.SATURDAY:
                        timeStr = "周六 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    case DateTimeConstants.SUNDAY:
                        timeStr = "周日 " + (msgTimeDisplay.toString("hh:mm"));
                        break;
                    default:
                        timeStr = "";
                        break;
                }
            } else {
                timeStr = msgTimeDisplay.toString("MM月dd日") + " " + (msgTimeDisplay.toString("hh:mm"));
            }
        }

        return timeStr;
    }

    /**
     * Parses with DEFAULT_FORMAT_9 (yyyyMMddHHmm) and reformats with DEFAULT_FORMAT_5, month and
     * day with Chinese unit characters plus HH:mm; unparseable input comes back unchanged.
     */
    public static String yyyyMMddHHmmssToMMDDHHmm(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_FORMAT_9);
        SimpleDateFormat formatter2 = new SimpleDateFormat(DEFAULT_FORMAT_5);
        Date strtodate = null;
        try {
            strtodate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        return formatter2.format(strtodate);
    }

    /**
     * Same parse as above with output as yyyy-MM-dd HH:mm; on a parse failure the stack trace is
     * printed and the input is returned as is.
     */
    public static String yyyyMMddHHmmssToDefault(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_FORMAT_9);
        SimpleDateFormat formatter2 = new SimpleDateFormat(DEFAULT_FORMAT_10);
        Date strtodate = null;
        try {
            strtodate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        return formatter2.format(strtodate);
    }

    /**
     * Turns a past time string into an "N units ago" label, picking the largest unit whose whole
     * count is nonzero.
     */
    public static String getFriendlytime(String str, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date starttime = sdf.parse(str);

            long nowTime = new Date().getTime();
            // Elapsed whole seconds. Example: 90,000 s is under a week (604,800) but holds one
            // 86,400 s day, so the result is "1天前".
            long sub = (nowTime - starttime.getTime()) / 1000;

            // A start time at or after now returns the date's locale string instead of a relative
            // label.
            if (sub <= 0) return (starttime.toLocaleString());

            // Months are fixed 30-day spans and years 365-day spans; all the products fit in int.
            if (sub / (24 * 60 * 60 * 365) > 0)
                return sub / (24 * 60 * 60 * 365) + "年前";
            if (sub / (24 * 60 * 60 * 30) > 0)
                return sub / (24 * 60 * 60 * 30) + "个月前";
            if (sub / (24 * 60 * 60 * 7) > 0)
                return sub / (24 * 60 * 60 * 7) + "周前";
            if (sub / (24 * 60 * 60) > 0)
                return sub / (24 * 60 * 60) + "天前";
            if (sub / (60 * 60) > 0)
                return (sub / (60 * 60)) + "小时前";
            if (sub / (60) > 0)
                return sub / 60 + "分钟前";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached both for gaps under 60 seconds and after a parse failure, so a malformed string
        // reads as "刚刚".
        return "刚刚";
    }

    /**
     * General form of the converters: parses with fromFormat and formats with format. Unparseable
     * input is returned unchanged, while an invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static String getDefaultFormat(String str, String fromFormat, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(fromFormat);
        SimpleDateFormat formatter2 = new SimpleDateFormat(format);
        Date strtodate = null;
        try {
            strtodate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        return formatter2.format(strtodate);
    }

    /**
     * Classifies now against a start/end window: 1 before start, 2 at or after end, 0 inside;
     * start is inclusive and end exclusive.
     */
    public static int getTimeIsValiad(String startTime, String endTime, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date dateStart;
        try {
            dateStart = dateFormat.parse(startTime.toString());

            Date dateEnd = dateFormat.parse(endTime);

            // A locale argument does not change the instant, so nowDate is simply the current
            // time.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            Date nowDate = calendar.getTime();

            // Checking before-start first means a window whose end is not after its start yields
            // only 1 or 2, never 0.
            if (nowDate.getTime() < dateStart.getTime()) {
                return 1;// 未开始
            } else if (dateEnd.getTime() <= nowDate.getTime()) {
                return 2;// 已结束
            } else if (nowDate.getTime() >= dateStart.getTime() && nowDate.getTime() < dateEnd.getTime()) {
                return 0;// 进行中
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Also returned when either string fails to parse, so callers cannot tell "in progress"
        // apart from a parse failure.
        return 0;
    }

    /**
     * Turns yyyy-MM into year and month with Chinese unit characters; unparseable input comes back
     * unchanged.
     */
    public static String yyyyMMToYearMonth(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_FORMAT_12);
        SimpleDateFormat formatter2 = new SimpleDateFormat(DEFAULT_FORMAT_13);
        Date strtodate = null;
        try {
            strtodate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
        return formatter2.format(strtodate);
    }
}
