/*
 * Sends user feedback. The typed advice text and contact go out in a UserAdviceRequest while a
 * loading dialog is shown. Sending can start from the submit button's listener, the static
 * submitFor, or a tap on the title's second tip image through onTip. The reply is posted to a
 * FeedbackResultRunnable on the UI thread after the dialog is dismissed. The running request is
 * kept in pendingRequest so that destroying the activity cancels it.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.shring.R;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.ConfigUpdateHandler;
import unnamed.FeedbackResultRunnable;
import unnamed.FeedbackSubmitClickListener;
import unnamed.HttpRequestListener;
import unnamed.MaxLengthInputFilter;
import unnamed.DialogTimeoutListener;
import unnamed.UserAdviceRequest;

public class FeedbackActivity extends CustomBaseActivity implements
		DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener {
	private Button commitButton;
	private EditText contactEdit;
	private EditText contentEdit;

	private void cancelRequest() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	/**
	 * Static bridge that lets outside listener classes reach the private submitFeedback.
	 */
	public static void submitFor(FeedbackActivity feedbackActivity) {
		feedbackActivity.submitFeedback();
	}

	private void submitFeedback() {
		String contact = contactEdit.getText().toString();
		String content = contentEdit.getText().toString();
		UserAdviceRequest request = new UserAdviceRequest();
		// Content that is empty or only whitespace shows a prompt toast instead of sending.
		// Content that passes is sent untrimmed.
		if (!content.trim().equals("")) {
			// The user id is always empty and from is always "0".
			request.setUserId("");
			request.setFrom("0");
			request.setAdviceInfo(content);
			request.setContact(contact);
			String url = request.getBaseUrl();
			// Stored so that a dialog cancel, a timeout or onDestroy can cancel it.
			pendingRequest = (new ConfigUpdateHandler(null)).start(request,
					this, url, this);
			showLoading();
		} else if (content.trim().equals("")) {
			Toast.makeText(this, getString(R.string.enteryouradvice), Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onRequestResult(ApiResult result, int type) {
		// Only id 0x40 shows the success toast; every other id is ignored.
		if (type == 0x40) {
			Toast.makeText(this, getString(R.string.commitsuccess), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.feedback);
		setTitleTip2Visibility(View.VISIBLE);
		setTitleTip2Image(R.drawable.fasong);
		contactEdit = (EditText) findViewById(R.id.editfeedbackaddress);
		contentEdit = (EditText) findViewById(R.id.editfeedbackcontent);
        MaxLengthInputFilter inputFilter = new MaxLengthInputFilter(contentEdit, this, 1);
        // The content field is capped at 100 characters. setFilters replaces any filters the field
        // already had.
        inputFilter.setMaxLength(100);
        contentEdit.setFilters(new InputFilter[] {
        	inputFilter
        });
        
		setTitleText(getString(R.string.feedback));
		commitButton = (Button) findViewById(R.id.feedbackcommit);
		commitButton.setOnClickListener(new FeedbackSubmitClickListener(this));

		AppConfig account = AccountSession.getInstance().getAccount();
		// The contact field is prefilled with the account's caller only when isRingAvailable is
		// true.
		if (account.isRingAvailable()) {
			contactEdit.setText(account.getCaller());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any menu items.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequest();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int type) {
		// Overrides the base: every result, null or failed included, dismisses the dialog and goes
		// to the runnable. No timer is stopped.
		dismissLoadingDialog();
		this.runOnUiThread(new FeedbackResultRunnable(this, result, type));
	}
	
	@Override
	public void onTip() {
		super.onTip();
		// A tap on the title's second tip image submits the feedback.
		submitFeedback();
	}
}
