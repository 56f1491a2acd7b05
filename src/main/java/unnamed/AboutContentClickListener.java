/*
 * Click listener that ignores the clicked view and calls the about screen's static dialHotline
 * with the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.AboutContentActivity;

public class AboutContentClickListener implements View.OnClickListener {
    final AboutContentActivity activity;

    public AboutContentClickListener(AboutContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AboutContentActivity.dialHotline(this.activity);
    }
}
