/*
 * Builds a RingReviewPage from the UserActivityResult passed under the "result" extra; without
 * that extra, createController returns null.
 */
package com.iflytek.ui;

import unnamed.BaseViewEntity;
import unnamed.RingReviewPage;
import unnamed.UserActivityResult;

public class MyColorRingActivity extends BasePH20Activity {

	@Override
	protected BaseViewEntity createController() {
		UserActivityResult items = (UserActivityResult) this.getIntent()
				.getSerializableExtra("result");

		BaseViewEntity ret = null;
		if (items != null) {
			ret = new RingReviewPage(this, this.getApplication(), this, items);
		}
		return ret;
	}

}
