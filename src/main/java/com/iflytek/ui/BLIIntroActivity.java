/*
 * Shows a business introduction passed in the launching intent: its text, a rights heading and a
 * list of items.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

import unnamed.IntroListAdapter;
import unnamed.RingListResult;

public class BLIIntroActivity extends CustomBaseActivity {

	private RingListResult introData;

	private TextView introText;
	private TextView introTip;
	private ListView introList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		introData = (RingListResult) getIntent().getSerializableExtra(
				"get_bussness_intro_result");
		// Without the extra, the screen closes before any layout is inflated.
		if (introData == null) {
			finish();
			return;
		}

		inflateContent(R.layout.bli_intro);

		// The title is the business name followed by a fixed suffix.
		setTitleText(getString(R.string.business_name) + "业务简介");

		introText = (TextView) findViewById(R.id.bintro_text);
		introText.setText(introData.getText());

		introTip = (TextView) findViewById(R.id.intro_tip);
		introTip.setText(getString(R.string.business_name) + "用户权益");

		introList = (ListView) findViewById(R.id.intro_list);
		List items = introData.getItems();
		// A missing item list also closes the screen, though the text has already been set by
		// then.
		if (items == null) {
			finish();
			return;
		}

		IntroListAdapter introAdapter = new IntroListAdapter(this, items);
		introList.setAdapter(introAdapter);
	}
}
