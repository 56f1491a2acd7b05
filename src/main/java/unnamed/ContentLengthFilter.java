/*
 * Input filter that rejects an edit when the field's resulting text would exceed the maximum
 * length, and shows a toast through the owning ShareNewEditActivity. The limit starts from
 * ClientConfig's ring maximum for the context and can be replaced with setMaxLength. Counting
 * follows the same modes as the counter watcher.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.iflytek.shring.R;
import com.iflytek.ui.ShareNewEditActivity;

public class ContentLengthFilter implements InputFilter {
	/** 输入框 */
	private EditText input;
	/** 本地上下文 */
	private Context context;
	/** 内容最大长度 */
	private int maxLength;
	/** 计数方式：1、2为不同的宽度计数，其他按字符数 */
	private int countMode;
	/**
	 * 反向持有activity
	 */
	final ShareNewEditActivity activity;

	public ContentLengthFilter(ShareNewEditActivity activity, EditText editText, Context c, int mode) {
		super();
		this.activity = activity;
		this.input = editText;
		this.context = c;
		// The check runs after the fields are assigned. The exception stops construction before
		// the context is used to look up the limit.
		if (input == null || context == null) {
			throw new IllegalArgumentException("EditText和Context都不能为空");
		}
		maxLength = ClientConfig.getInstance().getRingMaxLength(context);
		countMode = mode;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Measures the field's text after the incoming text replaces the selected span, e.g. 138
		// characters plus a 3-character paste gives 141.
		String text = source.subSequence(start, end).toString();
		String current = dest.toString();
		if (current != null) {
			text = current.substring(0, dstart) + text + current.substring(dend);
		}
		int count = text.length();
		if (countMode == 1) {
			count = StringWidthUtil.getChineseCount(text);
		} else if (countMode == 2) {
			count = StringWidthUtil.getFullWidthCount(text);
		}
		if (count > maxLength) {
			activity.showToast(String.format(activity.getString(R.string.sharecontent_lengthtip), maxLength));
			// Returning an empty string drops the whole insertion, not just the overflow, so a
			// paste that goes over by one character inserts nothing. Returning source keeps the
			// edit unchanged.
			return "";
		}
		return source;

	}

}
