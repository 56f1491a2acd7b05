/*
 * Base for creation dialogs. initViews inflates a shared frame with a title, a cancel image and a
 * complete button, takes the subclass content from buildContentView, and wraps it all in a
 * BaseDialog that reports key and dismiss events to this object. showDialog builds the dialog on
 * first use, and dismissDialog drops it, so the next showDialog rebuilds everything. Clicks on the
 * two frame buttons go to onCancelButton and onCompleteButton. A TimeoutProgressDialog can be
 * shown on top, with its cancel and timeout events sent back to this object.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;

public abstract class BaseCreateDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
		View.OnClickListener, DialogTimeoutListener {
	protected LayoutInflater inflater;

	/**
	 * inflater and context are not assigned here; both must be set before initViews or
	 * showProgressDialog runs.
	 */
	public Context context;
	protected LinearLayout rootLayout = null;

	protected HttpRequest pageState;

	// 标题
	protected TextView titleView = null;

	// 加载框
	protected TimeoutProgressDialog progressDialog = null;

	protected Button completeButton;
	protected ImageView cancelButton;
	protected BaseDialog dialog;

	/**
	 * 初始化页面
	 */
	private View createContentView() {
		// An OutOfMemoryError while building the content yields null, so initViews can retry.
		View result = null;
		try {
			result = buildContentView();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;

	}

	protected abstract View buildContentView();

	protected abstract void onCompleteButton();

	protected abstract void onCancelButton();

	protected void initViews() {
		View wrapper = inflater.inflate(R.layout.base_create_activity_layout,
				null);
		rootLayout = (LinearLayout) wrapper
				.findViewById(R.id.base_create_activity_root);

		titleView = (TextView) wrapper.findViewById(R.id.create_activity_title);

		cancelButton = (ImageView) wrapper.findViewById(R.id.cancel_create_btn);
		completeButton = (Button) wrapper
				.findViewById(R.id.complete_create_btn);

		cancelButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		View wrappedContentView = null;
		// Up to three attempts are made, with a GC request after each null result. After three
		// failures no dialog is created, and showDialog returns without showing anything.
		for (int i = 0; i < 3; i++) {// 尝试3次
			wrappedContentView = createContentView();
			if (wrappedContentView != null) {
				break;
			}
			System.gc();// 出错时强制回收一次再重试
		}
		if (wrappedContentView != null) {
			wrappedContentView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			rootLayout.addView(wrappedContentView);

			dialog = new BaseDialog(context);
			dialog.setOnDismissListener(this);
			dialog.setContentView(wrapper);
			dialog.setCancelable(true);
			dialog.setOnKeyListener(this);
		}

	}

	public void showDialog() {
		if (dialog == null) {
			initViews();
			if (dialog == null) {
				return;
			}
		}
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the reference makes the next showDialog inflate a fresh frame.
			dialog = null;
		}
	}

	public boolean isDialogShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	protected void setTitle(String title) {
		// titleView is null until initViews has run.
		titleView.setText(title);
	}

	/**
	 * 显示进度框
	 * 
	 * @param waitMax
	 *            最大等待时长
	 * @param showP
	 *            是否可取消
	 * @param tag
	 *            标记
	 */
	protected void showProgressDialog(int waitMax, boolean showP, int tag) {
		// A new progress dialog is built only when none is showing. A call while one is showing
		// keeps the old dialog and ignores the new arguments.
		if (progressDialog == null
				|| (progressDialog != null && !progressDialog.isShowing())) {
			progressDialog = new TimeoutProgressDialog(context, waitMax);
			progressDialog.setCancelable(showP);
			progressDialog.setTag(tag);
			progressDialog.setOnCancelListener(this);
			progressDialog.setTimeoutListener(this);
			progressDialog.show();
		}
	}

	/**
	 * 显示加载框
	 */
	protected void showLoadingDialog() {
		// Uses a wait limit of 30000, allows cancelling, and tag 0.
		showProgressDialog(30000, true, 0);
	}

	/**
	 * 取消显示加载框
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public PlayerService getPlayerService() {
		return MenuActivity.getPlayerService();
	}

	@Override
	public void onClick(View v) {
		// 返回按钮
		if (v == cancelButton) {
			onCancelButton();
		}
		// 提交按钮
		else if (v == completeButton) {
			onCompleteButton();
		}
	}
}
