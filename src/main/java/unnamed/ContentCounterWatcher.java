/*
 * Text watcher that shows, in a counter TextView, how many units remain before the limit, and
 * turns the counter red once the input exceeds it. Modes 1 and 2 count with StringWidthUtil's two
 * width functions; any other mode counts plain characters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.iflytek.ui.ShareNewEditActivity;

public class ContentCounterWatcher implements TextWatcher {
	/** 计数显示 */
	private TextView counter;
	/** 本地上下文 */
	private Context context;
	/** 计数上限 */
	private int limit;
	private int mode;
	/**
	 * 反向持有activity
	 */
	final ShareNewEditActivity activity;

	public ContentCounterWatcher(ShareNewEditActivity activity, TextView counter, Context mContext, int limit, int mode) {
		super();
		this.activity = activity;
		this.counter = counter;
		this.context = mContext;
		this.limit = limit;
		this.mode = mode;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputString = s.toString();
		int curCount = inputString.length();
		if (mode == 1) {
			curCount = StringWidthUtil.getChineseCount(inputString);
		} else if (mode == 2) {
			curCount = StringWidthUtil.getFullWidthCount(inputString);
		}
		// Example: a limit of 140 with 143 counted units shows -3 in red; exactly 140 units shows
		// 0 in gray.
		int result = limit - curCount;
		String content = "" + result;
		if (result < 0) {
			counter.setTextColor(Color.RED);
		} else {
			counter.setTextColor(Color.GRAY);
		}
		counter.setText(content);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
