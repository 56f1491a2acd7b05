/*
 * Lets the user edit the account nickname and saves it with a ModifyUserInfoRequest. onCreate
 * fills the field with the current nickname and limits what can be typed. The complete button
 * compares the text with the stored value; if it differs and is not blank, the request is sent
 * behind a progress dialog. Request callbacks post runnables to the UI thread. Static accessors
 * expose the field and dismissal of the progress dialog to other classes.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.BaseCreateActivity;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.BackslashFilter;
import unnamed.ConfigUpdateHandler;
import unnamed.HttpRequestListener;
import unnamed.MaxLengthInputFilter;
import unnamed.ModifyNickNameErrorRunnable;
import unnamed.ModifyNickNameResultRunnable;
import unnamed.ModifyUserInfoRequest;
import unnamed.SpecialCharFilter;

public class ModifyNickNameActivity extends BaseCreateActivity implements HttpRequestListener {
    private EditText nickNameEdit;

    public static EditText getNickNameEdit(ModifyNickNameActivity activity) {
        return activity.nickNameEdit;
    }

    public static void refreshAfterSave(ModifyNickNameActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void refreshAfterLogin(ModifyNickNameActivity activity) {
        activity.dismissProgressDialog();
    }

    /**
     * Blank or whitespace-only names are rejected with a toast, though the name itself is sent
     * untrimmed. The request carries the account's customer code as user id. It is started through
     * ConfigUpdateHandler and kept in the base class's request field, and a progress dialog is
     * shown for the handler's timeout.
     */
    private void saveNickName(String nickName) {
        if (nickName != null && !"".equals(nickName.trim())) {
            ModifyUserInfoRequest request = new ModifyUserInfoRequest();
            request.setUserId(AccountSession.getInstance().getAccount().getCustomerCode());
            request.setNickname(nickName);
            ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
            super.request = handler.start(request, this, request.getBaseUrl(), this);
            this.showProgressDialog(handler.getTimeout(), true);
        } else {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int requestCode) {
        // Request code 94 goes to the result runnable on the UI thread; any other completion only
        // dismisses the dialog.
        if (94 == requestCode) {
            this.runOnUiThread(new ModifyNickNameResultRunnable(this, result));
        } else {
            this.dismissProgressDialog();
        }

    }

    @Override
    public void onHttpRequestError(int requestCode, int errorCode, String errorMsg) {
        this.runOnUiThread(new ModifyNickNameErrorRunnable(this));
    }

    @Override
    protected void onCancelClick() {
        this.finish();
    }

    /**
     * Compares the raw text with getExtraValue. An unchanged value shows a toast instead of
     * sending a request.
     */
    @Override
    protected void onCompleteClick() {
        String nickName = "";
        Editable editable = this.nickNameEdit.getText();
        if (editable != null) {
            nickName = editable.toString();
            if (nickName == null) {
                nickName = "";
            }
        }

        AppConfig config = AccountSession.getInstance().getAccount();
        if (!nickName.equals(config.getExtraValue())) {
            this.saveNickName(nickName);
        } else {
            Toast.makeText(this, "请输入新昵称", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.modify_nickname);
        this.nickNameEdit = (EditText)this.findViewById(R.id.edit_user_nickname);
        String nickname = AccountSession.getInstance().getAccount().getExtra().getNickname();
        this.nickNameEdit.setText(nickname);
        // Input passes the special-character and backslash filters, then a length filter capped at
        // 12.
        MaxLengthInputFilter lengthFilter = new MaxLengthInputFilter(this.nickNameEdit, this, 1);
        lengthFilter.setMaxLength(12);
        this.nickNameEdit.setFilters(new InputFilter[]{new SpecialCharFilter(), new BackslashFilter(), lengthFilter});
        int length = this.nickNameEdit.getText().toString().length();

        // Places the cursor after the existing nickname; a failure here is only logged.
        try {
            this.nickNameEdit.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setTitleText("修改昵称");
    }
}
