/*
 * Shows an upload tip in a BaseDialog whose acknowledge button dismisses it, and relays the
 * dialog's dismissal to the caller's OnDismissListener. The view and dialog are built in the
 * constructor. show rebuilds them only when the dialog field is null.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.shring.R;

// 上传录音提示对话框
public class UploadAudioTipDialog implements DialogInterface.OnDismissListener {
    private Context context;
    BaseDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;

    public UploadAudioTipDialog(Context pContext, DialogInterface.OnDismissListener listener) {
        this.context = pContext;
        this.dismissListener = listener;
        this.initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.upload_audio_tip_layout, null);
        view.findViewById(R.id.i_know).setOnClickListener(new DismissTipClickListener(this));
        this.dialog = new BaseDialog(this.context);
        this.dialog.setOnDismissListener(this);
        this.dialog.setContentView(view);
    }

    public void show() {
        if (this.dialog == null) {
            this.initView();
        }
        this.dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            // Passes the wrapped BaseDialog rather than the interface argument. Both refer to the
            // same dialog, because this listener is registered only on that dialog.
            this.dismissListener.onDismiss(this.dialog);
        }
    }
}
