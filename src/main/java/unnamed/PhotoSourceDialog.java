/*
 * Wraps a BaseDialog that asks whether to take a photo with the camera or pick one from the
 * picture browser. The view is built in the constructor and show displays it. Each button click is
 * reported to the PhotoSourceListener given to setListener, and then the dialog closes. The
 * context must be an Activity, because initView casts it to read the screen size.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.shring.R;

// Dialog for choosing between camera and picture browser
public class PhotoSourceDialog implements View.OnClickListener {
    private Context context;
    private BaseDialog dialog;
    private Button cameraButton;
    private Button picButton;
    private Button cancelButton;
    private PhotoSourceListener listener;

    public PhotoSourceDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.select_camara_or_picbrowser_dialog, null);

        int screenHeight = DisplayUtils.getScreenSize((Activity) context).height;
        // Fills the full width (-1 is MATCH_PARENT) and takes half the screen height.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, screenHeight / 2));

        cameraButton = (Button) view.findViewById(R.id.select_camara);
        picButton = (Button) view.findViewById(R.id.select_pic_browser);
        cancelButton = (Button) view.findViewById(R.id.select_cancel);

        cameraButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        dialog = new BaseDialog(context);
        dialog.setContentView(view);
        // The back key closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog == null) {
            initView();
        }
        dialog.show();
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Relabels only the two choice buttons; the cancel button keeps its text from the layout.
     */
    public void setButtonTexts(String camera, String pic) {
        if (cameraButton != null) {
            cameraButton.setText(camera);
        }
        if (picButton != null) {
            picButton.setText(pic);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, every button only closes the dialog. With one, the camera and
        // browser buttons notify it before closing, and cancel matches no case, so it just closes.
        if (listener == null) {
            hideDialog();
        } else {
            switch (view.getId()) {
                case R.id.select_camara:
                    listener.onCameraSelected();
                    break;
                case R.id.select_pic_browser:
                    listener.onPicBrowserSelected();
                    break;
            }
            hideDialog();
        }
    }
}
