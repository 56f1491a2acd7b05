/*
 * Pairs with ScanForwardListener to loop the scan image. When the backward animation ends, it
 * restarts the forward one, so the sweep continues until the listeners are detached or the image's
 * animation is cleared.
 */
package unnamed;

import android.view.animation.Animation;

class ScanBackListener implements Animation.AnimationListener {
    final SpeexPreviewEntity entity;

    ScanBackListener(SpeexPreviewEntity speexPreviewEntity) {
        entity = speexPreviewEntity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        entity.scanImage.clearAnimation();
        entity.scanImage.startAnimation(entity.scanAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
