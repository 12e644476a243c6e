/*
 * Static helpers that format timestamps with SimpleDateFormat, turn a year string into an age, and
 * check dates either by strict parsing against a pattern or by range checks on separate year,
 * month and day numbers. Each call builds its own formatter, so calls share no formatter state.
 */
package com.evrelin.client.uitl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTool {
	public static String getNowDate(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		return sdf.format(new Date());
	}
	
	/**
	 * 格式化时间
	 * @param date 时间戳
	 * @param format 要转换的样式，如："yyyy年MM月dd日"
	 * @return
	 */
	public static String format(long date, String format) {
		SimpleDateFormat s = new SimpleDateFormat(format, Locale.CHINESE);
		return s.format(new Date(date));
	}
	
	/**
	 * 格式化时间
	 * @param numericDate 时间戳
	 * @param format 要转换的样式，如："yyyy年MM月dd日"
	 * @return
	 */
	public static String format(String numericDate, String format) {
		long date = 0;
		try {
			date = Long.parseLong(numericDate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A string that fails to parse leaves date at 0, so bad input and zero or negative
		// timestamps both return null rather than formatting the epoch.
		return date <= 0 ? null : format(date, format);
	}
	
	public static int getAge(String year){
		 // 获取年份  
        Calendar calendar = Calendar.getInstance();  
        int iCurrYear = calendar.get(Calendar.YEAR);  
        // 计算年龄  
        int iAge = iCurrYear - Integer.valueOf(year); 
        return iAge;
	}
	
	/**
	 * 判断字符串是否为符合指定格式的日期（严格解析）
	 * @param strInput
	 * @param dateFormat
	 * @return
	 */
	public static boolean isDate(String strInput, String dateFormat) {
		SimpleDateFormat formatter = null;
		boolean isSuccess = false;
		if (strInput != null) {
			formatter = new SimpleDateFormat(dateFormat, Locale.CHINESE);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over; any parse exception is caught and yields false.
			formatter.setLenient(false);
			try {
				formatter.format(formatter.parse(strInput));
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 判断日期的有效性
	 * @param iYear
	 * @param iMonth
	 * @param iDate
	 * @return
	 */
	public static boolean isDate(int iYear, int iMonth, int iDate) {
		boolean isSuccess = true;
		
		// 当前年份
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		
		// 判断年，月，日是否规范
		if (iYear < 1900 || iYear >= year) return false;
		if (iMonth < 1 || iMonth > 12) return false;

		int iMaxDaysPerMonth = 0;
		switch (iMonth) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				iMaxDaysPerMonth = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				iMaxDaysPerMonth = 30;
				break;
			case 2:
				// Gregorian leap rule: 2000 gets 29 days, 1900 gets 28; the second bracket repeats
				// the year range already checked above.
				if ((iYear % 4 == 0 && iYear % 100 != 0 || iYear % 400 == 0) && 
						(iYear > 1900 && iYear < year))
					iMaxDaysPerMonth = 29;
				else
					iMaxDaysPerMonth = 28;
				break;
		
		}
		if (iDate < 1 || iDate > iMaxDaysPerMonth)
			return false;
	
		return isSuccess;
	}
}
