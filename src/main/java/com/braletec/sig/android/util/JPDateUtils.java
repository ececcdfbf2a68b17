package com.braletec.sig.android.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date helpers for business-day and holiday checks, with "now" taken in New York time. Holiday and
 * availability lookups compare year, month and day only.
 */
public class JPDateUtils {
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int. Day counts divide by this and
	 * truncate.
	 */
	private static int MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;

	/**
	 * Array maintaining currently-known bank holidays for hard-coded date calculations
	 */
	private static Calendar[] holidays = new GregorianCalendar[] {
        new GregorianCalendar( 2020, 0,  20 ), // MLK day
        new GregorianCalendar( 2019, 4,  27 ), // Memorial day
        new GregorianCalendar( 2017, 4,  29 ),
        new GregorianCalendar( 2013, 4,  27 ),
        new GregorianCalendar( 2015, 4,  25 ),
        new GregorianCalendar( 2019, 0,  21 ), // MLK day
        new GregorianCalendar( 2014, 9,  13 ), // Columbus Day
        new GregorianCalendar( 2016, 9,  10 ),
        new GregorianCalendar( 2020, 8,  7  ), // Labor day
        new GregorianCalendar( 2018, 9,  8  ),
        new GregorianCalendar( 2015, 0,  19 ), // MLK day
        new GregorianCalendar( 2017, 0,  16 ),
        new GregorianCalendar( 2014, 10, 27 ), // Thanksgiving
        new GregorianCalendar( 2018, 10, 22 ),
        new GregorianCalendar( 2016, 10, 24 ),
        new GregorianCalendar( 2020, 0,  1  ), // Happy New Year!
        new GregorianCalendar( 2015, 8,  7  ), // Labor day
        new GregorianCalendar( 2019, 8,  2  ),
        new GregorianCalendar( 2017, 8,  4  ),
        new GregorianCalendar( 2018, 6,  4  ), // July 4th
        new GregorianCalendar( 2016, 6,  4  ),
        new GregorianCalendar( 2014, 6,  4  ),
        new GregorianCalendar( 2013, 8,  2  ), // Labor day
        new GregorianCalendar( 2019, 0,  1  ), // Happy New Year!	
        new GregorianCalendar( 2017, 0,  2  ), // Observed on 1/2
        new GregorianCalendar( 2018, 10, 12 ), // Veterans day, observed on 11/12
        new GregorianCalendar( 2020, 1,  17 ), // Presidents Day
        new GregorianCalendar( 2017, 1,  20 ),
        new GregorianCalendar( 2015, 0,  1  ), // Happy New Year!
        new GregorianCalendar( 2016, 10, 11 ), // Veterans day
        new GregorianCalendar( 2014, 10, 11 ), // Veterans day
        new GregorianCalendar( 2019, 1,  18 ), // Presidents Day
        new GregorianCalendar( 2018, 11, 25 ), // Christmas day
        new GregorianCalendar( 2015, 1,  16 ),
        new GregorianCalendar( 2016, 11, 26 ), // Observed on 12/26
        new GregorianCalendar( 2014, 11, 25 ), // Christmas day
        new GregorianCalendar( 2016, 4,  30 ), // Memorial Day
        new GregorianCalendar( 2020, 9,  12 ), // Columbus Day
        new GregorianCalendar( 2018, 4,  28 ),
        new GregorianCalendar( 2014, 4,  26 ),
        new GregorianCalendar( 2019, 9,  14 ),
        new GregorianCalendar( 2013, 9,  14 ),
        new GregorianCalendar( 2015, 9,  12 ),
        new GregorianCalendar( 2020, 10, 26 ), // Thanksgiving
        new GregorianCalendar( 2014, 0,  20 ), // MLK day
        new GregorianCalendar( 2019, 10, 28 ), // Thanksgiving
        new GregorianCalendar( 2017, 9,  9  ),
        new GregorianCalendar( 2016, 0,  18 ),
        new GregorianCalendar( 2018, 0,  15 ),
        new GregorianCalendar( 2020, 6,  4  ), // July 4th
        new GregorianCalendar( 2013, 10, 28 ), // Thanksgiving
        new GregorianCalendar( 2015, 10, 26 ), // Thanksgiving
        new GregorianCalendar( 2017, 10, 23 ), // Thanksgiving
        new GregorianCalendar( 2020, 10, 11 ), // Veterans day
        new GregorianCalendar( 2019, 6,  4  ), // July 4th
        new GregorianCalendar( 2018, 8,  3  ), // Labor Day
        new GregorianCalendar( 2016, 8,  5  ), // Labor Day
        new GregorianCalendar( 2017, 6,  4  ),
        new GregorianCalendar( 2015, 6,  4  ),
        new GregorianCalendar( 2013, 6,  4  ),
        new GregorianCalendar( 2014, 8,  1  ), // Labor Day
        new GregorianCalendar( 2018, 0,  1  ), // Happy New Year!        
        new GregorianCalendar( 2019, 10, 11 ),
        new GregorianCalendar( 2016, 0,  1  ),
        new GregorianCalendar( 2017, 10, 10 ),
        new GregorianCalendar( 2014, 0,  1  ),
        new GregorianCalendar( 2015, 10, 11 ),
        new GregorianCalendar( 2020, 11, 25 ), // Christmas
        new GregorianCalendar( 2013, 10, 11 ),
        new GregorianCalendar( 2018, 1,  19 ),
        new GregorianCalendar( 2019, 11, 25 ),
        new GregorianCalendar( 2014, 1,  17 ),
        new GregorianCalendar( 2016, 1,  15 ),
        new GregorianCalendar( 2017, 11, 25 ),
        new GregorianCalendar( 2015, 11, 25 ),
        new GregorianCalendar( 2020, 4,  25 ), // Memorial Day
        new GregorianCalendar( 2013, 11, 25 )
    };
	
	/**
	 * Eastern time is used for the current date, the cutoff hour and the test pivot date.
	 */
	private static final String TZ_AMERICA_NEW_YORK = "America/New_York";

	
	/**
	 * Set the holiday schedule to use for date-picking
	 * @param holidays
	 */
	public static final void setHolidays(Calendar[] holidays) {
		// Replaces the whole table. The caller's array is stored as is, so later changes to it are
		// seen here. Entries need no order, because every lookup scans all of them. A null table
		// makes every holiday check throw.
		JPDateUtils.holidays = holidays;
	}
	
	public static TimeZone getNewYorkTimeZone() {
		return TimeZone.getTimeZone(TZ_AMERICA_NEW_YORK);
	}
	
	/**
	 * Checks if a date falls on a known holiday or bank-closure
	 * @param c
	 * @return true if c falls on a known holiday or bank-closure, else false
	 */
	public static boolean isHoliday(Calendar c) {
        // A new Time takes the device's default zone, so the date compared is c's instant seen in
        // that zone, not in c's own zone.
        Time t = new Time();
        long millis = c.getTime().getTime(); 
        t.set(millis);
        return isTimeInArray(holidays, t);
    }
	
	/**
	 * Checks if c is not one of the available dates.
	 * 
	 * @param availableDates
	 * @param c
	 * @return true if c is not in availableDates, else false
	 */
	public static boolean isNotAvailable( Calendar[] availableDates, Calendar c )
    {
        // Converted the same way as in isHoliday, through the device's default zone.
        Time t = new Time();
        long millis = c.getTime().getTime(); 
        t.set(millis);
        return !isTimeInArray(availableDates, t);
    }
	
	/**
	 * Checks if a date falls in an array of availability/holiday dates
	 * @param array
	 * @param time
	 * @return true if a member of array has the same date as time, else false
	 */
    public static boolean isTimeInArray( Calendar[] array, Time time )
    {
        // One Time is reused for every entry rather than allocated per iteration.
        Time t = new Time();
    
        boolean match = false;
        
        for (int i = 0; i < array.length; i++)
        {
        	// Each entry goes through the device zone too. Entries built with new
        	// GregorianCalendar(y, m, d) fall at local midnight, so they map back to the same day.
        	t.set((array[i]).getTime().getTime());

        	// If the time is the same date as the array member,
        	// return a closed date and break out of the loop
        	if (isSameDate(time, t))
            {
                match = true;
                break;
            }
        }
        
        return match;
    
    }

    /**
     * Compares the year, month, and day fields of two android.text.format.Time objects
     * @param a
     * @param b
     * @return true if the year, month and day are the same, else false
     */
	public static boolean isSameDate(Time a, Time b) {
		// Time.month is zero-based like Calendar.MONTH. Hours and minutes are ignored.
		return ((a.year == b.year)
				&& (a.month == b.month) 
				&& (a.monthDay == b.monthDay));
	}
	
	/**
	 * Compares the year, month, and day fields of two Calendar objects
	 * @param a
	 * @param b
	 * @return true if the year, month and day are the same, else false
	 */
	public static boolean isSameDate(Calendar a, Calendar b) {
		// Each calendar's fields are read in its own time zone.
		return ((a.get(Calendar.DATE) == b.get(Calendar.DATE))
				&& (a.get(Calendar.MONTH) == b.get(Calendar.MONTH)) 
				&& (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)));
		
	}
	
	public static boolean isSameDate(Date a, Calendar b) {
		// Date a is read in the device's default zone, while b keeps its own zone.
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		return isSameDate(ca, b);
	}

	/**
	 * Get the next business day given a business day cutoff hour
	 * @param cutoffHour the hour from which on the next business day is used
	 * @return Calendar object of nearest available date
	 */
	public static Calendar getNextBusinessDay(int cutoffHour) {
		// Starts from the current New York time, so the cutoff hour is measured in Eastern time.
		return getNextBusinessDay(getCurrentDate(), cutoffHour);
	}

	/**
	 * Get the next business day given an initial datetime and a business day cutoff hour
	 * @param initDate 
	 * @param cutoffHour the hour from which on the next business day is used
	 * @return Calendar object of nearest available date
	 */
	public static Calendar getNextBusinessDay(Calendar initDate, int cutoffHour) {	
		// If the hour of the transaction is after the cutoff hour, add a day
		if (initDate.get(Calendar.HOUR_OF_DAY ) >= cutoffHour ) {
			// initDate is changed in place. For example, with cutoff 16, Friday at 16:05 moves to
			// Saturday, and the loop below then moves it on to Monday. A cutoff of 0 always moves
			// at least one day; 24 or more never does.
			initDate.add(Calendar.DATE, 1);
	    }
		
		// Iterate until next business day is found
		while (!isBusinessDay(initDate)) {
		    // Each step adds one calendar day. Weekends and holidays in the table are skipped
		    // until a weekday that is not a holiday is reached.
		    initDate.add(Calendar.DATE, 1);
		}

		// Only copy the date fields into a new Calendar
		Calendar nextDate = Calendar.getInstance();
        // The result is in the device's default zone and keeps the current time of day. Only year,
        // month and day come from initDate.
        nextDate.set(Calendar.MONTH, initDate.get(Calendar.MONTH));
        nextDate.set(Calendar.DATE, initDate.get(Calendar.DATE));
        nextDate.set(Calendar.YEAR, initDate.get(Calendar.YEAR));
        return nextDate;		
	}

	/**
	 * Get the current date in Eastern Time Zone
	 * @return date in Eastern time zone
	 */
	private static Calendar getCurrentDate() {
		// The current instant in New York, including hour of day.
		Calendar current = Calendar.getInstance(TimeZone.getTimeZone(TZ_AMERICA_NEW_YORK));
		return current;
	}
	
	/**
	 * Get the current date as a string.
	 * @return current date as a string.
	 */
	public static String getCurrentDateAsString()
	{
		Date d = new Date();
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. It formats
		// in the device's default zone, not New York.
		return new SimpleDateFormat(DATE_FORMAT).format(d);
	}
	
	/**
	 * Checks if a datetime represents a business day
	 * @param c
	 * @return true if date is not a holiday or a weekend, otherwise false
	 */
	private static boolean isBusinessDay(Calendar c) {
		// Weekend days are read in c's own zone, while the holiday check goes through the device
		// zone.
		return ((Calendar.SATURDAY != c.get(Calendar.DAY_OF_WEEK))
				&& (Calendar.SUNDAY != c.get(Calendar.DAY_OF_WEEK))
				&& !isHoliday(c));
	}

	/**
	 * Always returns 0.
	 *
	 * @return 0
	 */
	public static long getNumberOfDaysSinceTestDataPivotDate() {
		// Fixed at zero whatever the clock says.
		return 0L;
	}

	/**
	 * This method is being used to retrieve the number of dates since
	 * the Pivot date configured for Test Cases.
	 *
	 * @param currDate
	 * @return number of whole days between the pivot date and currDate
	 */
	public static long getNumberOfDaysSinceTestDataPivotDate(Calendar currDate) {
		Calendar startDate = getTestDataPivotDate();
		// Truncates toward zero. For example, 36 hours after the pivot gives 1. The result is
		// negative for whole days before the pivot, and 12 hours before gives 0.
		long days = (currDate.getTimeInMillis() - startDate.getTimeInMillis())
				/ MILLISECONDS_IN_DAY ;
		return days;
	}

	/*
	 * This method is being used to return the Pivot date configured for Test Cases.
	 */
	private static Calendar getTestDataPivotDate() {
		// Calendar is indexed to start at January, with value of 0.
		final Calendar pivotDate = Calendar.getInstance(TimeZone.getTimeZone(TZ_AMERICA_NEW_YORK));
		// Month 8 is the ninth month, since months are zero-based. This set call leaves
		// MILLISECOND at its current value.
		pivotDate.set(2011, 8, 1, 0, 0, 0);
		return pivotDate;
	}

}
