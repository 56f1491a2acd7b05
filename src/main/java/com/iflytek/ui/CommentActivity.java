/*
 * Shows a comment screen for the DymItem passed as the "dym" extra. When the extra is present,
 * createController turns the header view mp_back1 into a post button and builds a
 * CommentViewEntity, and clicks on that button call registerPlayerReceiver on the inherited
 * controller; without the extra it returns null.
 */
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
	private ImageView postButton;

	@Override
	protected BaseViewEntity createController() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		CommentViewEntity view = null;
		DymItem dymItem = (DymItem) getIntent().getSerializableExtra("dym");
		if (dymItem != null) {
			postButton = (ImageView) findViewById(R.id.mp_back1);
			postButton.setImageResource(R.drawable.btn_post);
			postButton.setVisibility(View.VISIBLE);
			postButton.setOnClickListener(this);
			view = new CommentViewEntity(this, getApplication(), this, dymItem);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because postButton is set only on the path that builds a
		// CommentViewEntity.
		super.onClick(v);
		if (v == postButton) {
			((CommentViewEntity) controller).registerPlayerReceiver();
		}
	}
}
