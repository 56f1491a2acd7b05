/*
 * Base for creation screens: it builds a shared frame with a title, a cancel image and a complete
 * button, into which subclasses place their content. The two buttons go to abstract onCancelClick
 * and onCompleteClick. It manages one timeout progress dialog whose cancel and timeout events
 * return to the overridable onCancel and onTimeout. It also derives record and PCM paths from
 * pcmFileName, which subclasses must set first, and reports pause and resume to StatisticsUtil.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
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

import java.io.File;

import unnamed.HttpRequest;
import unnamed.TimeoutProgressDialog;
import unnamed.StatisticsUtil;
import unnamed.StoragePaths;
import unnamed.DialogTimeoutListener;

/**
 * 创作页父类
 */
public abstract class BaseCreateActivity extends Activity implements DialogInterface.OnCancelListener,
        View.OnClickListener, DialogTimeoutListener {
    public HttpRequest request;
    /**
     * 根布局
     */
    private LinearLayout rootLayout;
    /**
     * 标题控件
     */
    private TextView titleView;
    /**
     * 取消按钮
     */
    private ImageView cancelView;
    /**
     * 完成按钮
     */
    private Button completeButton;

    /**
     * 进度条Dialog
     */
    protected TimeoutProgressDialog progressDialog = null;

    /**
     * pcm文件名称
     */
    protected String pcmFileName = null;

    /**
     * 取消点击
     */
    protected abstract void onCancelClick();

    /**
     * 完成点击
     */
    protected abstract void onCompleteClick();

    /**
     * 设置中间内容布局
     *
     * @param resId layout id
     */
    protected void setContentLayout(int resId) {
        // Inflated without a parent, so the fill-parent params set here and again in
        // addContentView decide its size.
        View view = LayoutInflater.from(this).inflate(resId, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        addContentView(view);
    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(int time, boolean cancel) {
        showProgressDialog(time, cancel, 0);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(int time, boolean cancel, int tag) {
        // A new dialog is made only when none exists or the last one is hidden; while one shows,
        // the new time, cancel flag and tag are ignored. The tag returns in onTimeout so
        // subclasses can tell dialogs apart.
        if (progressDialog == null || progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = new TimeoutProgressDialog(this, time);
            progressDialog.setCancelable(cancel);
            progressDialog.setTag(tag);
            progressDialog.setOnCancelListener(BaseCreateActivity.this);
            progressDialog.setTimeoutListener(BaseCreateActivity.this);
            progressDialog.show();
        }

    }

    /**
     * 添加中间内容布局
     */
    protected void addContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        // rootLayout is set in onCreate, so content can be added only after super.onCreate has
        // run.
        rootLayout.addView(view);
    }

    /**
     * 设置标题内容
     *
     * @param title 标题
     */
    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    protected void deleteLocalFile(String filePath) {
        // Null, empty or whitespace-only paths are ignored; other paths are trimmed before
        // deleting, and a missing file is not an error.
        if (filePath == null || "".equalsIgnoreCase(filePath.trim())) {
            return;
        }

        filePath = filePath.trim();
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Empty default that receives the progress dialog's cancel; subclasses override it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onClick(View view) {
        if (view == cancelView) {
            onCancelClick();
        } else if (view == completeButton) {
            onCompleteClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must exist before setContentLayout or setTitleText, which use the views found
        // here.
        setContentView(R.layout.base_create_activity_layout);
        rootLayout = (LinearLayout) findViewById(R.id.base_create_activity_root);
        titleView = (TextView) findViewById(R.id.create_activity_title);
        cancelView = (ImageView) findViewById(R.id.cancel_create_btn);
        completeButton = (Button) findViewById(R.id.complete_create_btn);
        cancelView.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onResume(this);
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int tag) {
    }

    /**
     * 获得播放器实例
     *
     * @return PlayerService
     */
    public PlayerService getPlayerService() {
        return MenuActivity.getPlayerService();
    }

    /**
     * 获取录音文件
     *
     * @return String
     */
    protected String getRecordPath() {
        // Both paths come from pcmFileName and differ only in the first argument, 0 here and 1 in
        // getPcmPath.
        return StoragePaths.getInstance().getRecordFilePath(0, pcmFileName);
    }

    /**
     * 获取pcm文件
     *
     * @return String
     */
    protected String getPcmPath() {
        return StoragePaths.getInstance().getRecordFilePath(1, pcmFileName);
    }

    /**
     * 显示长进度
     */
    public void showLongProgress() {
        // A cancelable dialog with time 30000 and tag 0.
        showProgressDialog(30000, true, 0);
    }

    /**
     * 取消进度
     */
    public void dismissProgressDialog() {
        // Nulling the field lets showProgressDialog build a new dialog next time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
