package com.braletec.sig.android.service.holiday;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayService extends JPService {

	public HolidayService(Context applicationContext, ApplicationInfo appInfo) {
		super(applicationContext, appInfo);
	}

	/**
	 * Get a list of holiday dates
	 * 
	 * @return array of Calendar objects representing the holiday dates
	 */
	public Calendar[] getHolidays() {
		String url = getGatewayServiceURL("path_holidays");
		Hashtable<String,String> params = getStandardParameters(getAppInfo());
		JSONObject serviceResponse;
		JSONArray dateStrings;
		// Stays null if the request or the "holidays" lookup fails, and the method then returns
		// null.
		Calendar[] dates = null;
		int len = 0;
		try {
			serviceResponse = JSONClient.connect(getAppInfo(), url, params);
			dateStrings = serviceResponse.getJSONArray("holidays");
			len = dateStrings.length();
			// Sized before parsing, so if one entry fails, the slots from that index on remain
			// null.
			dates = new GregorianCalendar[len];
			for (int i = 0; i < dateStrings.length(); i++)
				dates[i] = createDate(dateStrings.getString(i));
			JPLog.d("Received %d holiday dates.", dates.length);
		} catch (Exception exc) {
			// a failure while parsing keeps the dates read so far
			JPLog.e("Error getting holiday list", exc);
		}
		
		return dates;
	}
	
	/**
	 * Create a GregorianCalendar instance from an ugly date string
	 * @param date the ugly date string
	 * @return GregorianCalendar instance corresponding to the date parameter
	 */
	private Calendar createDate(String date)
	{
		Date date1 = StringUtil.dateFromUglyGWOFormattedString(date);
        Calendar reference = new GregorianCalendar();
        reference.setTime(date1);
		// Rebuilt from year, month and day only, so the time fields are zero and each holiday sits
		// at midnight in the default time zone.
		return new GregorianCalendar(reference.get(Calendar.YEAR), reference.get(Calendar.MONTH), reference.get(Calendar.DAY_OF_MONTH));
	}
}
