/*
 * Base for one page of the registration flow. It holds the context, parent activity and shared
 * CustomerInfo, and builds its view once on demand through createView. It also manages a single
 * loading dialog whose cancel and timeout events come back to the no-op hooks below.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.ui.RegisterBaseActivity;

public abstract class RegisterPage implements DialogInterface.OnCancelListener, DialogTimeoutListener {
    protected Context context;// 上下文
    protected View view;// 显示用户界面
    protected Application application;
    protected RegisterBaseActivity activity;// 父Activity

    protected TimeoutProgressDialog dialog = null;// 加载效果的产生
    protected HttpRequest request = null;

    protected CustomerInfo data;

    /**
     * 
     * @param context 上下文
     * @param activity 父类activity
     */
    public RegisterPage(Context context, Application application,
	    RegisterBaseActivity activity, CustomerInfo data) {
	this.context = context;
	this.application = application;
	this.activity = activity;
	this.data = data;
    }

    public final View getView() {
	// A garbage-collection request is made on every call, even when the cached view is returned.
	System.gc();
	if (view == null) {
	    view = createView();// 创建显示用户界面
	}
	return view;
    }

    /**
     * 
     * @return 显示的界面
     */
    protected abstract View createView();// 产生显示用户界面

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void showToast(int messageID) {
	Toast.makeText(context, messageID, Toast.LENGTH_SHORT).show();
    }

    public void dismissLoading() {
	if (dialog != null) {
	    dialog.dismiss(); // 进度条消失
	    // Clearing the field lets the next showLoading create a new dialog.
	    dialog = null;
	}
    }

    public void showLoading(int title, boolean cancelable, int tag) {
	// A new dialog is made only when none exists or the current one is hidden, so repeated calls
	// while one is showing do nothing.
	if (dialog == null || (dialog != null && !dialog.isShowing())) {
	    dialog = new TimeoutProgressDialog(context, title);
	    dialog.setTag(tag);
	    dialog.setCancelable(cancelable);
	    dialog.setOnCancelListener(this);
	    dialog.setTimeoutListener(this);
	    dialog.show();
	}
    }

    public abstract void submit();// 设置form表单的提交

    public void refreshLoading() {
	showLoading(0, false, 0);
	dismissLoading();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int id) {
    }
}
