/*
 * Form for adding one staff member by name and phone. The title confirm button calls onTip, which
 * checks the name's length and characters, the phone format, and duplicates against the staff list
 * passed in the intent, then sends an AddStaffsRequest for the account's customer. onRequestResult
 * closes the loading dialog, shows a success message and finishes.
 */
package com.iflytek.ui.sh.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AddStaffsRequest;
import unnamed.ApiResult;
import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.RequestSender;
import unnamed.StaffInfo;
import unnamed.StaffListResult;

public class AddStaffByInputActivity extends CustomBaseActivity {
	
	private EditText staffNameInput;
	
	private EditText callerInput;
	
	/**
	 * Raw list of StaffInfo. It is replaced by the list from the "added_staffs" extra when one is
	 * given, and it is used only for the duplicate check.
	 */
	private List addedStaffs = new ArrayList();
	
	/**
	 * The result is not read; every call dismisses the dialog, shows the success toast and closes
	 * the screen.
	 */
	@Override
	public void onRequestResult(ApiResult result, int requestCode) {
		dismissLoadingDialog();

		Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.addstaff_by_input_layout);
		setTitleText("手动添加员工");
		
		setTitleTip2Visibility(View.VISIBLE);
		setTitleTip2Image(R.drawable.btn_title_tip_ok);
		
		staffNameInput = (EditText)findViewById(R.id.staff_name);
		callerInput = (EditText)findViewById(R.id.staff_caller);
		
		if (getIntent() != null){
			StaffListResult adds = (StaffListResult ) getIntent().getSerializableExtra("added_staffs");
			
			if (adds != null){
				this.addedStaffs = adds.getStaffs();
			}
		}
	}

	@Override
	public void onTip() {
		String staffName = staffNameInput.getText().toString().trim();
		
		// Length is checked before characters, so a name over 16 characters gets its own message.
		// An empty name skips both checks.
		if (staffName != null && staffName.length() > 16){
			
			Toast.makeText(this, getString(R.string.outof_staffname_num), Toast.LENGTH_SHORT).show();
			
			return;
			
		} else if (staffName != null && !"".equals(staffName)) {
			String regEx = "^[A-Za-z0-9_.()（）\\s\\、\\——\\-\\u4e00-\\u9fa5]{1,16}$";
			
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(staffName);
			
			if (!m.matches()){
				Toast.makeText(this, R.string.staffname_error, Toast.LENGTH_SHORT).show();
				
				return;
			}
		}
		
		String staffCaller = callerInput.getText().toString().trim();
			
		// Accepts either 11 digits starting with 1, or a 0 followed by 10 or 11 digits. For
		// example, 1 plus ten digits passes, while a 12-digit number starting with 1 fails.
		String regEx = "^(1\\d{10})$|^(0\\d{10,11})$";
			
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(staffCaller);
		
		if (!m.matches()){
			Toast.makeText(this, R.string.staffcaller_error, Toast.LENGTH_SHORT).show();
			
			return;
		}
		
		if (addedStaffs != null){
			StaffInfo ai = null;
			for (Iterator i = addedStaffs.iterator(); i.hasNext();){
				ai = (StaffInfo )i.next();
				
				// An exact string match against the trimmed input; any spacing difference inside
				// the number counts as a different number.
				if (staffCaller.equals(ai.getCaller())){
					Toast.makeText(this, "该号码已经被添加", Toast.LENGTH_SHORT).show();
					
					return;
				}
			}
		}
		
		StaffInfo info = new StaffInfo();
		
		// An empty name falls back to the phone number as the displayed name.
		info.setName(staffName != null && !"".equals(staffName) ? staffName : staffCaller);
		info.setCaller(staffCaller);
		
		// 向服务器发送添加员工
		AccountSession session = AccountSession.getInstance();
		AppConfig config = session.getAccount();

		// With no account or customer info, the method returns silently and shows no message.
		if (config == null || config.getCustomerInfo() == null) {
			return;
		}
		
		AddStaffsRequest request = new AddStaffsRequest();
		
		request.addStaff(info);
		
		request.setId(config.getCustomerInfo().getId());		
		
		String contentUrl = request.getBaseUrl();
		
		// The handle goes into the base class's pendingRequest. The loading dialog opens only
		// after the request has been sent.
		pendingRequest = RequestSender.sendRequest(request, this, contentUrl, this);
		
		showLoading();
	}
}
