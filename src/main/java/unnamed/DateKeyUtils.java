/*
 * Formats the current time with SimpleDateFormat patterns, and builds a key by appending the last
 * three characters of a time string to the clientkey string resource.
 */
package unnamed;

import android.content.Context;

import com.iflytek.shring.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DateKeyUtils {

	private static String cachedValue = null;
	
	public static String currentTimeHms() {
		return formatCurrentTime("HHmmss");
	}
	
	/**
	 * 根据指定的模式格式化当前时间
	 * @return
	 */
	public static String formatCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 返回接口通信的密钥
	 * 
	 * @param context
	 * @param currentTime 当前时间字符串，取其末三位
	 * @return
	 */
	public static byte[] buildKeyBytes(Context context, String currentTime) {
		
		// For example, currentTime "153012" appends "012". A currentTime shorter than three
		// characters makes substring throw StringIndexOutOfBoundsException. getBytes uses the
		// platform default charset.
		String key = context.getResources().getString(R.string.clientkey) + currentTime.substring(currentTime.length() - 3);
		return key.getBytes();
		
	}
}
