/*
 * Shows download progress in a BaseDialog as a bar and a "current KB / total KB" label, with a
 * cancel button. Callers pass sizes through setMax and setProgress. The cancel button, a back
 * press and dismiss() all end in onDismiss, and every dismissal calls the DownloadCancelCallback's
 * cancelDownload, even when the dialog is closed through dismiss().
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.shring.R;

public class DownloadProgressDialog implements DialogInterface.OnDismissListener, View.OnClickListener{
	private BaseDialog dialog;
	private ProgressBar progressBar;
	private TextView dataText;
	private Button cancelButton;
	private Context context;
	private LayoutInflater inflater;
	private DownloadCancelCallback listener;
	public DownloadProgressDialog(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initView();
	}
	
	/**
	 * Integer division gives whole kilobytes, e.g. 1536 and 10240 bytes give "1KB / 10KB".
	 */
	private String formatSize(long curSize,long totalSize){
		String str;
		curSize = curSize/1024;
		totalSize = totalSize/1024;
		str = curSize + "KB / " + totalSize + "KB";
		return str;
	}
	
	private void initView(){
		dialog = null;
		View root = inflater.inflate(R.layout.dowloadprogressdlg, null);
		progressBar = (ProgressBar)root.findViewById(R.id.download_progressdlg_pb);
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		int width = metric.widthPixels;
		// A screen exactly 720 pixels wide gets fixed sizes of 484 by 28 pixels; any other width
		// reads both sizes from dimension resources.
		switch(width)
		{
			case 720:
				params.height = 28;
				params.width = 484;
				break;
			default:
				params.height = context.getResources().getDimensionPixelSize(R.dimen.download_progressbar_height);
				params.width = context.getResources().getDimensionPixelSize(R.dimen.download_progressbar_width);
				break;
		}
		dataText = (TextView)root.findViewById(R.id.download_progressdlg_data);
		cancelButton = (Button)root.findViewById(R.id.download_progressdlg_cancel);
		cancelButton.setOnClickListener(this);
		
		dialog = new BaseDialog(context);
		dialog.setOnDismissListener(this);
		dialog.setContentView(root);
		dialog.setCancelable(true);
	}
	
	public void show(){
		dialog.show();
	}
	
	/**
	 * max is a byte count, and the label starts at 0 of it.
	 */
	public void setMax(int max){
		progressBar.setMax(max);
		dataText.setText(formatSize(0,max));
	}
	
	/**
	 * The maximum is reset on every call, so totalSize may change during the download.
	 */
	public void setProgress(int currentSize,int totalSize){
		progressBar.setMax(totalSize);
		progressBar.setProgress(currentSize);
		dataText.setText(formatSize(currentSize, totalSize));
	}
	
	public void setListener(DownloadCancelCallback listener){
		this.listener = listener;
	}
	
	/**
	 * Unlike ListSelectDialog, show() here does not rebuild the view, so an instance is not reused
	 * after dismiss.
	 */
	public void dismiss(){
		if(null != dialog){
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The button only dismisses; cancellation is reported from onDismiss.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        if(this.listener != null){
        	listener.cancelDownload();
        }
	}	

}
