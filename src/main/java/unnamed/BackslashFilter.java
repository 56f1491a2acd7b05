/*
 * InputFilter that removes every backslash from the typed source text and, while trimResult is
 * true, trims surrounding whitespace. Android then inserts the returned text in place of what was
 * typed.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤输入框中的反斜杠<br>
 * 
 * 注: 正则中的反斜杠对应为字符串里的"\\\\"
 * 
 */
public class BackslashFilter implements InputFilter {
	
	private String backslashPattern = "\\\\";

	/**
	 * 去除空白
	 */
	private boolean trimResult = true;

	public BackslashFilter() {
		super();
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String temp = source.toString();
		
		String str = temp;
		Pattern p = Pattern.compile(backslashPattern);
		Matcher m = p.matcher(str);
		if (trimResult) {
			return m.replaceAll("").trim();
		} else {
			return m.replaceAll("");
		}
	}
}
