/*
 * Pairs with ScanBackListener to loop the scan image. When the forward animation ends, it starts
 * the backward one, so the sweep alternates until the listeners are detached or the image's
 * animation is cleared.
 */
package unnamed;

import android.view.animation.Animation;

class ScanForwardListener implements Animation.AnimationListener {
    final SpeexPreviewEntity entity;

    ScanForwardListener(SpeexPreviewEntity speexPreviewEntity) {
        entity = speexPreviewEntity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        entity.scanImage.clearAnimation();
        entity.scanImage.startAnimation(entity.scanAnimBack);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
