/*
 * Builds a one-button tip dialog from a header string and a body string, and shows it through a
 * BaseDialog. The constructor inflates the layout and creates the dialog straight away, so show
 * can be called at once. Tapping the OK button notifies the ConfirmDialogCallback if one is set,
 * then dismisses. Dismiss drops the dialog reference, so any later show or dismiss call does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.shring.R;

public class ConfirmTipDialog implements View.OnClickListener {
    private Context context;
    private TextView tipView;
    private TextView titleView;
    private Button okButton;
    private BaseDialog dialog;
    private ConfirmDialogCallback listener;
    private String title;
    private String tip;
    private LayoutInflater inflater;

    public ConfirmTipDialog(Context pContext, String headerText, String bodyText) {
        this.dialog = null;
        this.listener = null;
        this.context = pContext;
        this.title = headerText;
        this.tip = bodyText;
        this.inflater = LayoutInflater.from(this.context);
        this.initView();
    }

    /**
     * Runs once, from the constructor. The dialog is cancelable, so the back key can close it
     * without going through onClick or the callback.
     */
    private void initView() {
        View view = this.inflater.inflate(R.layout.tipdlg, null);
        this.tipView = view.findViewById(R.id.tipdlgtip);
        this.tipView.setText(this.tip);
        this.titleView = view.findViewById(R.id.tipdlgtitle);
        this.titleView.setText(this.title);
        this.okButton = view.findViewById(R.id.tipdlgok);
        this.okButton.setOnClickListener(this);
        this.dialog = new BaseDialog(this.context);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Clearing the reference makes each instance single-use; it cannot be shown again
            // after dismissal.
            this.dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.okButton) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            this.dismiss();
        }
    }
}
