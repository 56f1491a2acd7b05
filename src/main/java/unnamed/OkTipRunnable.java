/*
 * Ends the scan phase of a speex preview and plays the OK tip. It re-enables scrolling, detaches
 * both scan animations' listeners and nulls the animations, and hides the scan image. It then
 * shows the noise message in tipView with the speex_ok_tip animation and reveals the left arrow.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.shring.R;

class OkTipRunnable implements Runnable {

	final SpeexPreviewEntity entity;

	OkTipRunnable(SpeexPreviewEntity e) {
		this.entity = e;
	}

	@Override
	public void run() {
		entity.scrollView.setEnabled(true);
		if (entity.scanAnim != null) {
			// Removing the listeners before dropping the animations means no scan callback runs
			// after this point.
			entity.scanAnim.setAnimationListener(null);
		}
		if (entity.scanAnimBack != null) {
			entity.scanAnimBack.setAnimationListener(null);
		}
		entity.scanImage.setVisibility(View.GONE);
		entity.scanAnim = null;
		entity.scanAnimBack = null;
		entity.tipView.setVisibility(View.VISIBLE);
		entity.tipView.clearAnimation();
		entity.tipView.setText(entity.noiseMessage());
		Animation animation = AnimationUtils.loadAnimation(entity.activity,
				R.anim.speex_ok_tip);
		// When the animation ends, OkTipAnimationListener hides the tip and shows the play button.
		// Fill-after holds the tip at its final animated state until then.
		animation.setAnimationListener(new OkTipAnimationListener(this));
		animation.setFillAfter(true);
		entity.tipView.startAnimation(animation);
		entity.leftArrow.setVisibility(View.VISIBLE);
	}

}
