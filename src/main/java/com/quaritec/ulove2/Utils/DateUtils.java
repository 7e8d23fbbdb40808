/*
 * Date and time helpers that format epoch milliseconds or the current moment in fixed patterns,
 * and parse dd-MM-yyyy text back to milliseconds. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls or threads. Unless a zone is set explicitly, the device's
 * default time zone applies.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;


public class DateUtils {

    /**
     * Returns the milliseconds for local midnight of a dd-MM-yyyy date, or -1 when parsing throws.
     * The formatter is lenient by default, so out-of-range fields roll over; for example, a day of
     * 31 in February moves into early March.
     */
    public long parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date d = null;
        long tt = -1;
        try {
            d = formatter.parse(date);
            tt = d.getTime();
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return tt;
    }


    /**
     * The pattern is a four-digit year, an unpadded month and a two-digit day, each followed by a
     * literal character, in the default zone.
     */
    public String formatDateKorean(long date) {
        Date d = new Date(date);
        final String pattern = "yyyy\ub144 M\uc6d4 dd\uc77c";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(d);
    }

    /**
     * Formats hour and minute in whatever zone TimeZone.getTimeZone returns for the ID "UTC+8".
     * formatTimeOfDay produces the same output.
     */
    public String formatTimeUtc8(long date) {
        Date d = new Date(date);
        DateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC+8"));

        return format.format(d);
    }

    /**
     * The hour uses HH, the 24-hour form, with the AM/PM marker appended, so a mid-afternoon time
     * prints as "14:30 PM".
     */
    public String formatTimeAmPm(long date) {
        final String pattern = "HH:mm aa";
        Date d = new Date(date);
        DateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC+8"));

        return format.format(d);
    }

    public String formatTimeOfDay(long date) {
        final String pattern = "HH:mm";
        Date d = new Date(date);
        DateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC+8"));

        return format.format(d);
    }

    /**
     * Mode 1 gives today as dd-MM-yyyy, mode 2 gives today as yyyy-MM-dd, and any other mode gives
     * tomorrow as dd-MM-yyyy.
     */
    public String getDateString(int mode) {
        if (mode == 1) {
            DateFormat dft = new SimpleDateFormat("dd-MM-yyyy");
            Date date = new Date();
            return dft.format(date);
        } else if (mode == 2) {
            DateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            return dft.format(date);
        } else { // default is tomorrow's date in dd-MM-yyyy format
            DateFormat dft = new SimpleDateFormat("dd-MM-yyyy");
            // 1000*60*60*24 is 86,400,000 ms, one day, which still fits in an int before widening
            // to long.
            Date tomorrow = new Date(new Date().getTime() + 1000 * 60 * 60 * 24);
            return dft.format(tomorrow);
        }
    }


    public String formatDate(long date){
        final String DAILY_REPORT_FORMAT= "dd-MM-yyyy";
        Date d = new Date(date);
        DateFormat format = new SimpleDateFormat(DAILY_REPORT_FORMAT);
        return format.format(d);
    }

    /**
     * Adds days to the current calendar date; negative values go back, and year ends are crossed,
     * so 31/12 plus 1 gives 01/01. The output uses slashes, unlike the dash patterns elsewhere
     * here.
     */
    public String getDateAfterDays(int days) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(GregorianCalendar.DAY_OF_YEAR, days);
        final Date time = gc.getTime();
        DateFormat dft = new SimpleDateFormat("dd/MM/yyyy");
        final String date = dft.format(time);
        Timber.d("Get Date " + date, new Object[0]);
        return date;
    }

    /**
     * Returns true only for local hours 6 through 17. For example, 17:59 counts as day, while
     * 18:00 and 05:59 do not.
     */
    public boolean isDayTime(){
        String[] parts;
        String hr = "";
        int hour = 0;
        DateFormat dft = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = new Date();
        final String format = dft.format(date);
        // Splitting "dd-MM-yyyy HH:mm" on the space and then on the colon isolates the hour, so
        // "... 09:15" gives "09" and then 9.
        parts = format.split(" ");
        hr = parts[1];
        parts = hr.split(":");
        hr = parts[0];
        hour = Integer.valueOf(hr);
        Timber.d("isDayTime " + format + " " + hr + " " + hour, new Object[0]);
        // HH yields 0 to 23, so the later branches only ever return false and every non-day hour
        // ends in false.
        if(hour >= 6 && hour < 18){
            return true;
        }
        else if(hour >= 18 && hour <= 24) {
            return false;
        }
        else if(hour >= 0 && hour < 6) {
            return false;
        }

        return false;
    }

    /**
     * Modes 1 and default give tomorrow as dd-MM-yyyy; mode 2 gives yyyy-MM-dd.
     */
    public String getTomorrowDate(int mode) {
        if (mode == 1) {
            DateFormat dft = new SimpleDateFormat("dd-MM-yyyy");
            Date tomorrow = new Date(new Date().getTime() + 1000 * 60 * 60 * 24);
            return dft.format(tomorrow);
        } else if (mode == 2) {
            DateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
            Date tomorrow = new Date(new Date().getTime() + 1000 * 60 * 60 * 24);
            return dft.format(tomorrow);
        } else { // default is tomorrow's date in dd-MM-yyyy format
            DateFormat dft = new SimpleDateFormat("dd-MM-yyyy");
            Date tomorrow = new Date(new Date().getTime() + 1000 * 60 * 60 * 24);
            return dft.format(tomorrow);
        }
    }


    /**
     * Returns the current local time as HH:mm, such as "09:05", taken from the part after the
     * space.
     */
    public String getCurrentTime(){
        String time = "";
        String[] parts;
        DateFormat dft = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = new Date();
        final String format = dft.format(date);
        parts = format.split(" ");
        time = String.valueOf(parts[1]);
        return time;
    }
}
