package com.sylevel.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text conversion.
 */
public class Utility {

    /**
     * Rewrites time from the from pattern to the to pattern, e.g. "20190305" with "yyyyMMdd" and
     * "MMdd" gives "0305". Text that does not parse is returned as it is.
     */
    public static String dateStringFormat(String time, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.getDefault())
                    .format(new SimpleDateFormat(from, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
