package cn.jalsavan.haimaotong.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the forms. The server keeps dates as unix seconds; the pickers hand over Dates.
 */
public class TimeUtils {

    /** A picked moment as "yyyy-MM-dd HH:mm:ss"; the forms keep the part before the space. */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** A date the server sent as unix seconds, as "yyyy-MM-dd". */
    public static String getTime_year_month_data(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
