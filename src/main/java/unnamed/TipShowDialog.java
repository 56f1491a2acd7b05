/*
 * Shows a titled message dialog with either a single OK button or a positive/negative pair, and
 * reports the tapped button to a TipActionListener along with the id given at construction. The
 * constructor only stores values. The title and content setters must be called before the dialog
 * is first shown, because onCreate reads them once to fill the views. onCreate also sets the
 * window to 90% of the screen width. For content over 150 characters, it also sets the window to
 * half the screen height, with a scrollable content area.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.shring.R;

public class TipShowDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int shareId;
    private String titleText;
    private String contentText;
    private String positiveText;
    private String negativeText;
    private String okText;
    private TextView titleView;
    private TextView contentView;
    private ScrollView scrollView;
    private Button positiveButton;
    private Button negativeButton;
    private Button okButton;
    private int buttonMode;
    private TipActionListener listener;

    /**
     * buttonMode 1 selects the single OK button, and every other value selects the
     * positive/negative pair. Only the button texts for the chosen mode are used.
     */
    public TipShowDialog(Context context, int id, int buttonMode, String okBtnText, String positiveBtnText, String negativeBtnText, TipActionListener listener) {
        super(context, R.style.shareResultDialogTheme);
        this.context = context;
        this.shareId = id;
        this.buttonMode = buttonMode;
        this.okText = okBtnText;
        this.positiveText = positiveBtnText;
        this.negativeText = negativeBtnText;
        this.listener = listener;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setContentText(String text) {
        this.contentText = text;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the positive or negative button counts as OK; only the buttons wired
        // in onCreate reach this method. The dialog closes after every tap.
        if (view == this.positiveButton) {
            this.listener.onPositiveClicked(this.shareId);
        } else if (view == this.negativeButton) {
            this.listener.onNegativeClicked(this.shareId);
        } else {
            this.listener.onOkClicked(this.shareId);
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this.context).inflate(R.layout.tip_show_dialog_layout, null);
        this.setContentView(view);
        // The context must be an Activity for the display lookup, or the cast fails. For example,
        // a 720 px wide display gives a 648 px wide window.
        Display dis = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) (((double) dis.getWidth()) * 0.9d);
        this.getWindow().setAttributes(lp);
        this.titleView = view.findViewById(R.id.pushinfo_title);
        this.scrollView = view.findViewById(R.id.pushinfo_content_sv);
        this.contentView = view.findViewById(R.id.pushinfo_content);
        this.positiveButton = view.findViewById(R.id.positive_btn);
        this.negativeButton = view.findViewById(R.id.negative_btn);
        this.okButton = view.findViewById(R.id.ok_btn);
        // A null title or content becomes empty, which also keeps the length check below from
        // failing.
        if (this.titleText == null) {
            this.titleText = "";
        }
        if (this.contentText == null) {
            this.contentText = "";
        }
        this.titleView.setText(this.titleText);
        this.contentView.setText(this.contentText);
        if (this.buttonMode == 1) {
            this.okButton.setText(this.okText);
            this.okButton.setOnClickListener(this);
            this.okButton.setVisibility(View.VISIBLE);
            this.positiveButton.setVisibility(View.GONE);
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setText(this.positiveText);
            this.negativeButton.setText(this.negativeText);
            this.positiveButton.setOnClickListener(this);
            this.negativeButton.setOnClickListener(this);
            this.positiveButton.setVisibility(View.VISIBLE);
            this.negativeButton.setVisibility(View.VISIBLE);
            this.okButton.setVisibility(View.GONE);
        }
        // Long content gets a fixed window height so that it scrolls: half the display height,
        // with the scroll area taking a share of that chosen by display height. Later checks
        // override earlier ones. For example, 1280 px gives 640 and 473 (0.74); 800 gives 400 and
        // 280 (0.7); 600 gives 300 and 192 (0.64); 300 gives 150 and 87 (0.58).
        if (this.contentText.length() > 150) {
            lp.height = (int) (((double) dis.getHeight()) * 0.5d);
            int scrollHeight =  (int) ((double) lp.height * 0.7d);
            if (dis.getHeight() <= 700) {
                scrollHeight = (int) ((double) lp.height * 0.64d);
            }
            if (dis.getHeight() <= 350) {
                scrollHeight = (int) ((double) lp.height * 0.58d);
            }
            if (dis.getHeight() >= 950) {
                scrollHeight = (int) ((double) lp.height * 0.74d);
            }
            // -1 makes the scroll view match its parent's width. These new params replace any
            // layout rules the XML gave it.
            RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(-1, scrollHeight);
            this.scrollView.setLayoutParams(scrollViewLp);
            // Applied again because lp.height changed after the first setAttributes call.
            this.getWindow().setAttributes(lp);
        }
    }
}
