/*
 * A ClickableSpan that keeps the MyCenterActivity passed in when it is built.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.MyCenterActivity;

/**
 * Click listener for MyCenterActivity. onClick has no effect.
 */
public class MyCenterNicknameSpan extends ClickableSpan {

    final MyCenterActivity activity;

    /**
     * The span keeps the activity for as long as the text that carries it.
     */
    public MyCenterNicknameSpan(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
