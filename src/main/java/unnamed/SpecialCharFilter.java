/*
 * InputFilter that rewrites typed text. When stripSymbols is set, it first deletes each listed
 * ASCII symbol; it then removes every match of filterPattern and, with trimResult set, trims the
 * result. removeSymbols runs the same steps on a plain string, with a literal copy of the pattern
 * and an unconditional trim.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤输入框中的特殊字符，允许输入英文、数字、汉字。
 * 
 */
public class SpecialCharFilter implements InputFilter {
	
	private String filterPattern = "[^[\\u4E00-\\u9FA5][\\uF900-\\uFA2D][a-zA-Z0-9].-]";

	/**
	 * 去除空白
	 */
	private boolean trimResult = true;

	/**
	 * 是否移除特殊字符，如空格、逗号等
	 */
	private boolean stripSymbols = false;
	
	private final static String SYMBOLS = "~`!@#$%^&*()_+|-=\\;',./<>?:\"";

	public SpecialCharFilter() {
		super();
	}
	
	/**
	 * 移除特殊字符
	 * @param content
	 * @return
	 */
	public static String removeSymbols(String content) {
		// Each pass deletes every occurrence of one SYMBOLS character, so "a,b.c" loses ',' and
		// then '.' to give "abc".
		for (int i = 0; i < SYMBOLS.length() - 1; i++) {
			content = removeSubstring(SYMBOLS.substring(i, i + 1), content);
		}
		
		return Pattern.compile("[^[\\u4E00-\\u9FA5][\\uF900-\\uFA2D][a-zA-Z0-9].-]")
				.matcher(content).replaceAll("").trim();
	}
	
	/**
	 * 用空字符替换字符串中的某一个子字符串<br>
	 * 
	 * e.g.
	 * <code>removeSubstring(",", "1,2,3")</code> returns "123".
	 * 
	 * @param subStr 子字符串
	 * @param originStr 原字符串
	 * @return
	 */
	private static String removeSubstring(String subStr, String originStr) {
		// Cuts out the first occurrence again and again until none is left. subStr must be
		// non-empty, because an empty one is found at 0 on every pass and the loop never ends. The
		// callers here always pass one character.
		int pos = originStr.indexOf(subStr);
		int subLen = subStr.length();
		while(pos >= 0){
			originStr = originStr.substring(0, pos) + originStr.substring(pos + subLen);
			pos = originStr.indexOf(subStr);
		}
		
		return originStr;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String temp = source.toString();
		if (temp == null) {
			return "";
		}

		if (stripSymbols) {
			for (int i = 0; i < SYMBOLS.length() - 1; i++) {
				temp = removeSubstring(SYMBOLS.substring(i, i + 1), temp);
			}
		}

		String str = temp;
		// Every match of filterPattern is replaced with nothing, and the rewritten text replaces
		// the typed source.
		Pattern p = Pattern.compile(filterPattern);
		Matcher m = p.matcher(str);
		if (trimResult) {
			return m.replaceAll("").trim();
		} else {
			return m.replaceAll("");
		}
	}
}
