/*
 * Only afterTextChanged acts: after every edit it looks up the clear_text view in the page's view
 * and sets its visibility from the new text length.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.shring.R;

/**
 * Shows the record page's clear button only while its text box holds text.
 */
class RecordTextWatcher implements TextWatcher {
	final RecordStepPage page;

	RecordTextWatcher(RecordStepPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		View clearButton = page.getView().findViewById(R.id.clear_text);
		// A page view without clear_text is skipped here instead of failing.
		if (clearButton != null) {
			// INVISIBLE keeps the button's space, so the layout does not shift; deleting the last
			// character gives length 0 and hides it.
			clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
