/*
 * Renames the administrator. onCreate fills the field from the stored customer info. onTip
 * validates the trimmed name and sends a ModifyAdminInfoRequest when it differs from the old one.
 * onRequestResult then writes the new name into the account and saves it.
 */
package com.iflytek.ui.sh.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.io.IOException;
import java.util.regex.Pattern;

import unnamed.Logger;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.AppConfig;
import unnamed.ModifyAdminInfoRequest;
import unnamed.AccountSession;

/**
 * 
 * 描述: 更改昵称界面
 *
 *
 */
public class ModifyAdminNameActivity extends CustomBaseActivity {
	private EditText nameEdit = null;
    private String newName;

	@Override
	public void onRequestResult(ApiResult response, int type) {
        dismissLoadingDialog();
        Toast.makeText(this, "修改名称成功", Toast.LENGTH_SHORT).show();
        AppConfig appConfig = AccountSession.getInstance().getAccount();
        if (appConfig != null) {
            appConfig.getCustomerInfo().setAdminName(newName);
        }
        try {
        	AppConfig.saveConfig(this, appConfig);
        } catch (IOException e) {
			e.printStackTrace();
		}
        finish();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflateContent(R.layout.modify_admin_name_layout);
		
		setTitleText("更改管理员名称");
		setTitleTip2Visibility(View.VISIBLE);
		setTitleTip2Image(R.drawable.btn_save);
		
		nameEdit = (EditText) findViewById(R.id.modify_name_edit);

		AppConfig appConfig = AccountSession.getInstance().getAccount();
		if (appConfig != null && appConfig.getCustomerInfo() != null) {
			nameEdit.setText(appConfig.getCustomerInfo().getAdminName());
			// Puts the cursor after the existing name so the user can edit from the end.
			nameEdit.setSelection(appConfig.getCustomerInfo().getAdminName().length());
		} else {
			Logger.log("", "出错");
			finish();
			return;
		}
	}

	@Override
	public void onTip() {
		newName = nameEdit.getText().toString().trim();
		if (newName == null  || "".equals(newName)) {
			Toast.makeText(this, "请正确输入管理员名称", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// This 16-character limit is stricter than the regex's 20, so accepted names have 1 to 16
		// characters. A 17-character name stops here.
		if (newName.length() > 16) {
			Toast.makeText(this, R.string.outof_adminname_num, Toast.LENGTH_SHORT).show();
			return;
		}
		Pattern pattern = Pattern.compile("^[A-Za-z0-9_.()（）\\s\\、\\——\\-\\u4e00-\\u9fa5]{1,20}$"); // 1-20个字母、数字、_(下划线)、.(点)、()、（）、空白、、、——、-(减号)、中文的组合
		if (!pattern.matcher(newName).matches()) {
			Toast.makeText(this, "请正确输入管理员名称", Toast.LENGTH_SHORT).show();
			return;
		} else {
			AppConfig appConfig = AccountSession.getInstance().getAccount();
			if (appConfig != null && appConfig.getCustomerId() != null) {
				String oldName = appConfig.getCustomerInfo().getAdminName();
				// An unchanged name only shows a toast; no request is sent.
				if (newName.equals(oldName)) {
					Toast.makeText(this, "您的名称未做任何更改哦", Toast.LENGTH_SHORT).show();
				} else {
					ModifyAdminInfoRequest modifyNameRequest = new ModifyAdminInfoRequest();
					modifyNameRequest.setId(appConfig.getCustomerId());
					modifyNameRequest.setName(newName);
					pendingRequest = RequestSender.sendRequest(modifyNameRequest, this, modifyNameRequest.getBaseUrl(), this);
					showLoading();
				}
			} else {
				Logger.log("", "出错");
				return;
			}
		}
	}
}
