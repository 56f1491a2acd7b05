package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows in countView how much of maxLength is left, counted like MaxLengthInputFilter: mode 1
 * counts Chinese characters, 2 full-width characters, any other value plain chars. A negative
 * remainder turns red.
 */
public class TextCountWatcher implements TextWatcher {
	private TextView countView;
	private Context context;
	private int maxLength;
	private int mode;

	public TextCountWatcher(TextView countView, Context context, int maxLength, int mode) {
		this.countView = countView;
		this.context = context;
		this.maxLength = maxLength;
		this.mode = mode;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int used;
		if (mode == 1) {
			used = StringWidthUtil.getChineseCount(text);
		} else if (mode == 2) {
			used = StringWidthUtil.getFullWidthCount(text);
		} else {
			used = text.length();
		}
		int left = maxLength - used;
		countView.setTextColor(left < 0 ? Color.RED : Color.GRAY);
		countView.setText(String.valueOf(left));
	}
}
