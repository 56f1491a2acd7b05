package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.iflytek.shring.R;

/**
 * When the tip animation ends, the tip is hidden and the play button is shown.
 */
class OkTipAnimationListener implements android.view.animation.Animation.AnimationListener {

	private final OkTipRunnable parent;
	
	OkTipAnimationListener(OkTipRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.entity.tipView.setVisibility(View.GONE);
		parent.entity.playButton.setImageResource(R.drawable.speex_play);
		parent.entity.playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
