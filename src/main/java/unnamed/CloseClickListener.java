/*
 * Click handler that finishes the color ring manager activity it was given, so clicking the bound
 * view closes that screen.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

/**
 * 关闭按钮处理类
 */
public class CloseClickListener implements View.OnClickListener {
    final ColorRingManagerActivity activity;

    public CloseClickListener(ColorRingManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
