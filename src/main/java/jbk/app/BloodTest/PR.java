/*
 * Holds shared static values and an hourly ad gate kept in a Config flag. setAdToday stores the
 * current local time as a yyyyMMddHH integer, with the month, day and hour each padded to two
 * digits (month 3 gives 03, hour 9 gives 09). isVailAdToday reads that integer back through
 * parseDateString. It returns false only while the year, month, day and hour all still match now.
 */
package jbk.app.BloodTest;

import java.util.Calendar;

public class PR {

    public static String PACKAGE_NAME = "jbk.app.BloodTest";
    /**
     * MainActivity compares this against the version stored in Config to decide whether to recopy
     * the database asset.
     */
    public static int version = 1;
    public static MyApplication myApplication = null;
    public static int readCnt = 0;

    public static boolean isVailAdToday(Config _cfg, int key) {

        boolean bTmp = true;
        int _oldDate = _cfg.getFlagData(key, 0);

        // A missing flag (0) counts as available.
        if (_oldDate == 0) {
            bTmp = true;
        } else {
            String oldDate = _oldDate + "";
            // Values shorter than 10 digits count as available, which also keeps parseDateString
            // from reading the hour digits at positions 8 and 9.
            if (oldDate.length() < 10) {
                return bTmp;
            }

            Calendar cal1 = parseDateString(oldDate);
            Calendar cal2 = Calendar.getInstance();

            // The hour is part of the match, so the result turns true again as soon as the clock
            // hour changes, even on the same day.
            if ((cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) &&
                    (cal2.get(Calendar.MONTH) == cal1.get(Calendar.MONTH)) &&
                    (cal2.get(Calendar.DAY_OF_MONTH) == cal1.get(Calendar.DAY_OF_MONTH)) &&
                    (cal2.get(Calendar.HOUR_OF_DAY) == cal1.get(Calendar.HOUR_OF_DAY))) {
                bTmp = false;
            } else {
                bTmp = true;
            }
        }

        return bTmp;
    }

    public static void setAdToday(Config _cfg, int key) {

        Calendar now = Calendar.getInstance();
        int _Year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to store the calendar month.
        int _Month = now.get(Calendar.MONTH) + 1;
        int _Day = now.get(Calendar.DAY_OF_MONTH);
        int _Hour = now.get(Calendar.HOUR_OF_DAY);

        String _strDate = _Year+"";

        if(_Month<10)   _strDate+="0"+_Month;
        else            _strDate+=""+_Month;

        if(_Day<10)     _strDate+="0"+_Day;
        else            _strDate+=""+_Day;

        if(_Hour<10)    _strDate+="0"+_Hour;
        else            _strDate+=""+_Hour;

        // The 10-digit string is parsed into an int. This works while it stays below
        // Integer.MAX_VALUE, which holds for any year up to 2147.
        _cfg.setFlagData(key, Integer.parseInt(_strDate));
    }

    public static Calendar parseDateString(String dateStr)
    {
        // Starts from the current time, so the minutes and seconds of the result stay at "now" and
        // only the year, month, day and hour are replaced.
        Calendar cal2 = Calendar.getInstance();

        // A scratch buffer reused for each field; only its first 4 or 2 chars are read each time.
        char[] _date = new char[100];


        _date[0] = dateStr.charAt(0);
        _date[1] = dateStr.charAt(1);
        _date[2] = dateStr.charAt(2);
        _date[3] = dateStr.charAt(3);
        cal2.set(Calendar.YEAR, Integer.parseInt(String.valueOf(_date, 0, 4)));

        _date[0] = dateStr.charAt(4);
        _date[1] = dateStr.charAt(5);
        // Turns the stored 1-based month back into Calendar's zero-based month.
        cal2.set(Calendar.MONTH, Integer.parseInt(String.valueOf(_date, 0, 2)) - 1);

        _date[0] = dateStr.charAt(6);
        _date[1] = dateStr.charAt(7);
        cal2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(String.valueOf(_date, 0, 2)));

        // An 8-character date-only string gets hour 12. Strings of 9 or more characters read their
        // hour from positions 8 and 9.
        if(dateStr.length() < 9) {
            cal2.set(Calendar.HOUR_OF_DAY, 12);
        } else {


            _date[0] = dateStr.charAt(8);
            _date[1] = dateStr.charAt(9);
            cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(String.valueOf(_date, 0, 2)));
        }

        return cal2;
    }
}
