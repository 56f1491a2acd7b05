/*
 * Shows a detail screen for the CommentListResult passed in the "detail" extra. Building the view
 * and the result intent is delegated to a DymDetailViewEntity.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.view.View;

import unnamed.BaseViewEntity;
import unnamed.CommentListResult;
import unnamed.DymDetailViewEntity;

public class DynamicDetailActivity extends BasePH20Activity implements
		View.OnClickListener {

	@Override
	protected BaseViewEntity createController() {
		CommentListResult result = (CommentListResult) getIntent()
				.getSerializableExtra("detail");
		// Returns null when the extra is missing.
		return result == null ? null : new DymDetailViewEntity(this,
				getApplication(), this, result);
	}

	@Override
	protected Intent createResultIntent() {
		return ((DymDetailViewEntity) controller).buildResultIntent();
	}

}
