package unnamed;

import android.view.animation.Animation;

import com.iflytek.shring.R;

/**
 * When the tip animation ends, the tip is hidden (8 is GONE) and the play button is shown (0 is
 * VISIBLE).
 */
class OkTipAnimationListener implements android.view.animation.Animation.AnimationListener {

	private final OkTipRunnable parent;
	
	OkTipAnimationListener(OkTipRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		parent.entity.tipView.setVisibility(8);
		parent.entity.playButton.setImageResource(R.drawable.speex_play);
		parent.entity.playButton.setVisibility(0);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

}
