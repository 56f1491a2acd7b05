/*
 * Shows help text taken from the "helpcontent" extra. Each literal two-character backslash-n
 * sequence in it becomes a real line break.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.shring.R;

public class HelpContentViewActivity extends CustomBaseActivity {
	private String helpContent;
	private TextView helpText;

	private void parseHelpContent() {
		helpContent = (String) getIntent().getSerializableExtra("helpcontent");
		if (helpContent != null) {
			// Replace literal "\n" sequences with real line breaks
			for (int i = helpContent.indexOf("\\n"); i >= 0;) {
				helpContent = helpContent.substring(0, i)
						+ "\n"
						+ helpContent.substring(i + "\\n".length());
				i = helpContent.indexOf("\\n");
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.helpview);
		helpText = (TextView) findViewById(R.id.helptext);
		parseHelpContent();
		setTitleText(getString(R.string.help));
		helpText.setText(helpContent);
	}
}
