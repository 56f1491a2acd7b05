/*
 * Builds a dialog that offers camera or album as the photo source and passes the choice to a
 * PhotoSourceListener. The constructor inflates the layout, makes this object the click listener
 * of both options, and wraps the view in a BaseDialog. Callers then call show. onClick tells the
 * two options apart and calls onCameraSelected or onPicBrowserSelected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.shring.R;

// 相机/相册选择对话框
public class AvatarPhotoSourceDialog implements View.OnClickListener {
    /**
     * Two-choice dialog; each choice dismisses it before notifying the listener, which must be
     * non-null.
     */
    private Context context;
    private LayoutInflater inflater;
    private BaseDialog dialog;
    private TextView cameraOption;
    private TextView albumOption;
    private PhotoSourceListener listener;

    public AvatarPhotoSourceDialog(Context context, PhotoSourceListener listener) {
        this.context = context;
        this.listener = listener;
        // The inflater comes from the context given to the constructor, and the same context
        // builds the BaseDialog.
        this.inflater = LayoutInflater.from(this.context);
        this.initView();
    }

    private void initView() {
        // Inflated with no parent; the view gets its container only when it becomes the dialog's
        // content.
        View view = this.inflater.inflate(R.layout.camaraalbumselectdialog, null);
        this.cameraOption = view.findViewById(R.id.select_camara);
        this.albumOption = view.findViewById(R.id.select_album);
        this.cameraOption.setOnClickListener(this);
        this.albumOption.setOnClickListener(this);
        this.dialog = new BaseDialog(this.context);
        this.dialog.setContentView(view);
        // Back closes it without any listener call.
        this.dialog.setCancelable(true);
    }

    public void show() {
        // initView assigns dialog during construction, so this check passes for any instance whose
        // constructor finished.
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity; clicks on any other view are ignored.
        if (view == this.cameraOption) {
            this.dismiss();
            this.listener.onCameraSelected();
        } else if (view == this.albumOption) {
            this.dismiss();
            this.listener.onPicBrowserSelected();
        }
    }
}
