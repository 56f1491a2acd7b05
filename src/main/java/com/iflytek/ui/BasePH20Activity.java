/*
 * Screen made of a title bar and a body supplied by a controller from createController. The
 * controller's view sits below the title, its title fills the bar, and lifecycle and
 * activity-result calls are forwarded to it. Leaving through the back button or back key can hand
 * a result intent to the caller.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import unnamed.BaseViewEntity;
import unnamed.StatisticsUtil;
import unnamed.ViewHeightListener;

public abstract class BasePH20Activity extends Activity implements View.OnClickListener {

	private RelativeLayout titleLayout;
	private RelativeLayout rootLayout;
	private ImageView backButton;
	private TextView titleText;
	protected BaseViewEntity controller;

	protected abstract BaseViewEntity createController();

	/**
	 * Null by default, which means no result is set when the screen closes.
	 */
	protected Intent createResultIntent() {
		return null;
	}

	public static RelativeLayout getTitleLayout(BasePH20Activity activity) {
		return activity.titleLayout;
	}

	public void refreshTitle() {
		// Does nothing before onCreate has bound the views, or when no controller was created.
		if (controller == null || titleText == null) {
			return;
		}
		String title = controller.getTitle();
		titleText.setText(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (controller != null) {
			controller.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			Intent result = createResultIntent();
			if (result != null) {
				setResult(RESULT_OK, result);
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_layout);

		titleLayout = (RelativeLayout) findViewById(R.id.mp_title_layout);
		// ViewHeightListener is given this activity and runs on each global layout of the title
		// bar.
		titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this));
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

		backButton = (ImageView) findViewById(R.id.mp_back);
		titleText = (TextView) findViewById(R.id.mp_title);

		controller = createController();
		// Without a controller the screen closes right away, leaving the body empty.
		if (controller == null) {
			finish();
			return;
		}

		View view = controller.getOrCreateView();
		RelativeLayout.LayoutParams viewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The body is placed below the title bar and fills the rest of the root layout.
		viewParam.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
		rootLayout.addView(view, viewParam);
		backButton.setOnClickListener(this);
		titleText.setText(controller.getTitle());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.onDestroy();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the result is set here; closing is left to the default onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent result = createResultIntent();
				if (result != null) {
					setResult(RESULT_OK, result);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The controller pauses before statistics are told, while on resume statistics come first.
		if (controller != null) {
			controller.onPause();
		}
		StatisticsUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onResume(this);
		if (controller != null) {
			controller.onResume();
		}
	}

}
