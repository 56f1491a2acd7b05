/*
 * Click listener that, on each click, runs the about screen's static checkForUpdates for the
 * activity given to its constructor; the clicked view is not read.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.AboutContentActivity;

public class AboutContentOtherClickListener implements View.OnClickListener {
    final AboutContentActivity activity;

    public AboutContentOtherClickListener(AboutContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutContentActivity.checkForUpdates(this.activity);
    }
}
