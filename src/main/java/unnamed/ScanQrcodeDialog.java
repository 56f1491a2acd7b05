/*
 * Borderless dialog that shows the scan_qrcode layout with no title bar and a transparent
 * background. It closes when its content is tapped or when the user taps outside it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.iflytek.shring.R;

public class ScanQrcodeDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public ScanQrcodeDialog(Context context) {
        super(context);
        // The feature must be requested before content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own drawing shows.
        super.getWindow().getDecorView().setBackgroundColor(0);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.scan_qrcode, null);
        super.setContentView(view);
        view.setOnClickListener(this);
        super.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        super.dismiss();
    }
}
