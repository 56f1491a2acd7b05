package com.iflytek.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.shring.R;

import unnamed.BaseViewEntity;
import unnamed.CommentViewEntity;
import unnamed.DymItem;

public class CommentActivity extends BasePH20Activity {

	// view cache
	private ImageView backButton2;

	/**
	 * Returns null when the intent has no "dym" extra. In that case the post button is never set
	 * up.
	 */
	@Override
	protected BaseViewEntity createController() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		CommentViewEntity view = null;
		DymItem dymItem = (DymItem) getIntent().getSerializableExtra("dym");
		if (dymItem != null) {
			backButton2 = (ImageView) findViewById(R.id.mp_back1);
			backButton2.setImageResource(R.drawable.btn_post);
			backButton2.setVisibility(View.VISIBLE);
			backButton2.setOnClickListener(this);
			view = new CommentViewEntity(this, getApplication(), this, dymItem);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The cast relies on the controller being the CommentViewEntity built when "dym" was
		// present.
		if (v == backButton2) {
			((CommentViewEntity) controller).registerPlayerReceiver();
		}
	}
}
