/*
 * Handler that advances the splash slideshow. Each message 0 shows the single splash ImageView in
 * place of the ViewPager and moves to the next page. It then reposts message 0 after 2000 ms
 * through the activity's auto-scroll handler, so the cycle continues until that handler's messages
 * are removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.ui.SplashActivity;

/**
 * splash页面handler，用来回调图片的切换
 * 
 */
public class SplashImageCycleHandler extends Handler {

	final SplashActivity activity;

	public SplashImageCycleHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SplashActivity.getSplashImageView(activity).setVisibility(View.VISIBLE);
			SplashActivity.getViewPager(activity).setVisibility(View.GONE);
			SplashActivity.incrementCurrentPage(activity);
			// Example: with 3 pages, a counter of 4 selects page 1. Downloaded bitmaps are used
			// when present; otherwise the bundled resource ids are used.
			int selected = SplashActivity.getCurrentPage(activity) % SplashActivity.getPageCount(activity);
			if(selected >= 0 && selected < SplashActivity.getPageCount(activity)){
				if (SplashActivity.getSplashBitmaps(activity) == null) {
					SplashActivity.getSplashImageView(activity).setImageResource(SplashActivity.getSplashImageResIds(activity)[selected]);
				} else {
					SplashActivity.getSplashImageView(activity).setImageBitmap(SplashActivity.getSplashBitmaps(activity)[selected]);
				}
				if(selected < SplashActivity.getPointImages(activity).length)
					SplashActivity.showPoint(activity, selected);
				SplashActivity.getAutoScrollHandler(activity).sendEmptyMessageDelayed(0, 2000L);
			}
			break;
		default:
			break;
		}
	}

}
