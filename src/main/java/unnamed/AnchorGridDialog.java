/*
 * Shows an adapter's items in a grid inside a cancelable dialog sized to 95% of the display width
 * and 60% of its height. Taps on cells and load-more scroll results go to an AnchorGridListener,
 * and any dismissal is reported to a GridDismissListener. dismiss() drops the Dialog so that the
 * next show() rebuilds it from the same adapter, while the close button dismisses without dropping
 * it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.shring.R;

public class AnchorGridDialog implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreResultCallback {

    private Dialog dialog;
    private LayoutInflater inflater;
    private Context context;
    private ImageView closeButton = null;
    private GridView gridView = null;
    /**
     * Supplied by the caller and attached to the grid on every rebuild, so its data survives
     * dismiss and show cycles.
     */
    private BaseAdapter adapter = null;
    private GridDismissListener dismissListener = null;
    private AnchorGridListener selectListener;

    public AnchorGridDialog(Context context, BaseAdapter adapter) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.adapter = adapter;
        initDialog();
    }

    private void initDialog() {
        dialog = null;
        View contentView = inflater.inflate(R.layout.anchor_gridview1, null);
        closeButton = (ImageView) contentView.findViewById(R.id.anchor_dialog_close);
        closeButton.setOnClickListener(this);
        gridView = (GridView) contentView.findViewById(R.id.anchor_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The scroll listener reports back through onResult, which this object implements.
        gridView.setOnScrollListener(new LoadMoreScrollListener(this));
        dialog = new Dialog(context, R.style.anchorDialogTheme);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(this);
        
        // Requires the context to be an Activity. Example: a 1080 x 1920 display gives a 1026 x
        // 1152 window at offset 0, 0.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = (int) (display.getWidth() * 0.95);
        params.height = (int) (display.getHeight() * 0.6);
        dialog.getWindow().setAttributes(params);
    }
    
    /**
     * Rebuilds the dialog if dismiss() cleared it; otherwise shows the existing instance.
     */
    public void show() {
        if (dialog == null) {
            initDialog();
        }
        
        dialog.show();
    }

    public void setDismissListener(GridDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSelectListener(AnchorGridListener selectListener) {
        this.selectListener = selectListener;
    }
    
    @Override
    public void onResult(boolean status) {
        if (selectListener != null) {
            selectListener.onGridScrolled();
        }
    }
    
    /**
     * Clearing the field after dismissing makes isShowing report false and forces show() to build
     * a fresh dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }
    
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("liangma", "选中对话框单元格");
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
