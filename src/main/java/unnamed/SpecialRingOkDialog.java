/*
 * Titleless dialog with a transparent window background. It shows the given title in
 * set_special_ring_ok_dialog and closes when its content is tapped.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.shring.R;

public class SpecialRingOkDialog extends Dialog {
    private Context context;

    public SpecialRingOkDialog(Context context, String title) {
        super(context);
        this.context = context;
        // The feature is requested before the content view is set; color 0 makes the decor
        // transparent.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().getDecorView().setBackgroundColor(0);
        this.showTitle(title);
    }

    /**
     * Sets the title text before attaching the view. The click listener is on the root view, so a
     * tap anywhere on the content dismisses the dialog through DismissOnClickListener.
     */
    private void showTitle(String title) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.set_special_ring_ok_dialog, null);
        ((TextView) view.findViewById(R.id.dlg_title)).setText(title);
        setContentView(view);
        view.setOnClickListener(new DismissOnClickListener(this));
    }
}
