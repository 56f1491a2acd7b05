/*
 * Runs a two-step phone login dialog: the user enters an 11-digit number and requests a
 * verification code over HTTP, then submits the number and code. With loginMode 0 the login goes
 * to SmsLoginManager; with any other value it goes to LoginManager. The static lastPhone keeps a
 * number that has already received a code, so a new instance opens straight at the code step.
 * During each request a wait dialog is shown with tag 0 (code request) or tag 1 (login), and
 * cancel or timeout use that tag to decide what to abort. Recent numbers are saved in
 * SharedPreferences and offered as autocomplete suggestions, and VerificationCodeMonitor fills the
 * code field while this instance is its callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.List;

public class CallerInputDialog implements DialogInterface.OnCancelListener,DialogInterface.OnDismissListener,View.OnClickListener,VerificationCodeCallback,HttpRequestListener,DialogTimeoutListener{
	private BaseDialog dialog;
	Context context;
	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	private LinearLayout centerLayout;
	private AutoCompleteTextView phoneEdit;
	private RelativeLayout codeLayout;
	private LinearLayout getCodeAgainButton;
	private EditText codeEdit;
	private TextView titleView;
	private ImageView sendCodeButton;
	private ImageView loginButton;
	/**
	 * 0 routes login through SmsLoginManager; any other value uses LoginManager with the account's
	 * customer code.
	 */
	private int loginMode;
	/**
	 * Progress dialog for the request in flight; null or not showing means showWaitDialog may
	 * create a new one.
	 */
	private TimeoutProgressDialog waitDialog;
	/**
	 * Notified by SmsCallback on the SMS path; listener below is notified by SendCodeCallback on
	 * the other path.
	 */
	LoginResultListener loginListener;
	ActionListener listener;
	/**
	 * phone, code and codeType are package-visible so SendCodeCallback can resend a login with
	 * them; codeType starts at "1" and becomes "2" after the user confirms.
	 */
	String phone;
	String code;
	String codeType;
	/**
	 * Raw list of number strings used directly as the autocomplete data; numbers added through
	 * addRecentCaller are never duplicated.
	 */
	private List recentCallers;
	/**
	 * Handle of the pending code request, cancelled when a tag-0 wait dialog is cancelled or times
	 * out.
	 */
	private HttpRequest requestHandle;
	/**
	 * Shared by every instance; set when a code request succeeds and cleared when a login
	 * completes or the confirm dialog is cancelled.
	 */
	public static String lastPhone;
	
	public CallerInputDialog(Context context,int loginMode,LoginResultListener loginListener){
		waitDialog = null;
		phoneEdit = null;
		recentCallers = new ArrayList();
		requestHandle = null;
		codeType = "1";
		phone = null;
		code = null;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.loginMode = loginMode;
		this.loginListener = loginListener;
		// Must run before initDialog, because initDialog builds the autocomplete adapter from
		// recentCallers.
		loadRecentCallers();
		initDialog();
		// The cast requires the context to be an Activity; both HTTP callbacks rely on the same
		// cast.
		Activity activity = (Activity)this.context;
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		
		float density = DensityUtil.getDensity(this.context);
		int pxValue = DensityConvertUtil.dpToPx(32, density);
		// Top padding is one fifth of the screen height, e.g. 384 px on a 1920 px tall screen; the
		// sides get 32dp.
		rootLayout.setPadding(pxValue, 1*screenHeight/5, pxValue, 0);
		KeyboardHelper.showKeyboardLater(this.context);
		// Clears any earlier listening and registers this instance; listening starts again only in
		// sendCode.
		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback(this);
	}
	
	/**
	 * Creates a dialog only when none is showing, so a second request while one is pending keeps
	 * the existing dialog and its tag. onCancel and onTimeout read that tag: 0 aborts the code
	 * request, 1 aborts the SMS login.
	 */
	final void showWaitDialog(int timeout,boolean cancelable,int tag){
		if(waitDialog == null || (waitDialog != null && !waitDialog.isShowing())){
			waitDialog = new TimeoutProgressDialog(context, timeout);
			waitDialog.setTag(tag);
			waitDialog.setCancelable(cancelable);
			waitDialog.setOnCancelListener(this);
			waitDialog.setTimeoutListener(this);
			waitDialog.show();
		}
	}
	
	/**
	 * Keeps the first three and the last four characters, e.g. 13812345678 becomes 138****5678;
	 * the input needs at least seven characters.
	 */
	private String maskPhone(String phone)
	{
		String maskphone=phone.substring(0, 3)+"****"+phone.substring(7);
		return maskphone;
	}
	    
    /**
     * Returns true only when a new number of 11 trimmed characters is appended and persisted;
     * null, a wrong length or a duplicate returns false, so sendCode can skip rebuilding the
     * adapter.
     */
    private boolean addRecentCaller(String caller){
    	if(caller != null && caller.trim().length() == 11){
    		int size = recentCallers.size();
    		for(int i=0;i<size;i++){
    			String item = (String)recentCallers.get(i);
    			if(item.equals(caller)){
    				return false;
    			}
    		}
    		recentCallers.add(caller);
    		saveRecentCallers();
    		return true;
    	}
    	return false;
    }
    
    /**
     * Inflates the layout, wires the three buttons to onClick, applies any remembered lastPhone
     * and wraps the view in a BaseDialog; showCallerInput runs it again after dismiss has nulled
     * the dialog.
     */
    private void initDialog(){
    	dialog = null;
    	View root = inflater.inflate(R.layout.input_caller_dialog_layout, null);
    	titleView = (TextView)root.findViewById(R.id.input_caller_title);
    	rootLayout = (LinearLayout)root.findViewById(R.id.input_caller_root_layout);
    	centerLayout = (LinearLayout)root.findViewById(R.id.input_caller_center_layout);
    	phoneEdit = (AutoCompleteTextView)root.findViewById(R.id.input_caller_numedit);
    	sendCodeButton = (ImageView)root.findViewById(R.id.input_caller_ok1_btn);
    	codeLayout = (RelativeLayout)root.findViewById(R.id.input_caller_code_layout);
    	codeEdit = (EditText)root.findViewById(R.id.input_caller_codeedit);
    	getCodeAgainButton = (LinearLayout)root.findViewById(R.id.input_caller_get_code_again_btn);
    	loginButton = (ImageView)root.findViewById(R.id.input_caller_ok2_btn);
    	sendCodeButton.setOnClickListener(this);
    	loginButton.setOnClickListener(this);
    	getCodeAgainButton.setOnClickListener(this);
    	refreshPhoneInput();
    	dialog = new BaseDialog(context);
		dialog.setContentView(root);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		// 230 of 255 makes the center panel slightly translucent.
		centerLayout.getBackground().setAlpha(230);
		refreshCallerAdapter();
    }
    
    /**
     * With no remembered number only the number step shows; otherwise the number is prefilled, the
     * send button hidden and the code field focused.
     */
    private void refreshPhoneInput(){
    	if(lastPhone == null || "".equals(lastPhone.trim())){
    		codeLayout.setVisibility(View.GONE);
    	}else{
    		codeLayout.setVisibility(View.VISIBLE);
    		phoneEdit.setText(lastPhone);
    		sendCodeButton.setVisibility(View.INVISIBLE);
    		codeEdit.requestFocus();
    	}
    }
    
    /**
     * Clears the old code, checks the number length, starts code listening, records the number,
     * then sends a getsm request tagged with the number and shows a cancelable wait dialog with
     * tag 0; the answer arrives in onHttpRequestCompleted or onHttpRequestError.
     */
    private  void sendCode(){
    	codeEdit.setText("");
    	phone = phoneEdit.getText().toString().trim();
    	if(phone != null && phone.length()==11){
			// Listening starts before the request goes out, so a code that arrives quickly is not
			// missed.
			VerificationCodeMonitor.getInstance().startListening();
			
	    	if(addRecentCaller(phone)){
	    		refreshCallerAdapter();
	    	}
	    	RandomCodeRequest request = new RandomCodeRequest();
			request.setTag(phone);
			request.setUse("login");
			request.setCmd("getsm");
			ConfigUpdateHandler mRandomCodeSender = new ConfigUpdateHandler(null);
			requestHandle=mRandomCodeSender.start(request,this,request.getBaseUrl(),context);
			showWaitDialog(TimeoutProgressDialog.getDefaultTimeout(),true,0);
    	}else{
    		Toast.makeText(context,R.string.please_input_correct_phonenum,Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Checks the number and a non-empty code, then refuses a number equal to the caller already
     * logged in while the ring is available. Otherwise it logs in through the manager chosen by
     * loginMode, and each path reports back through its own callback class.
     */
    private void login(){
    	phone = phoneEdit.getText().toString().trim();
    	code = codeEdit.getText().toString().trim();
    	if(phone != null && phone.length()==11){
    		if(code!=null&&!("".equalsIgnoreCase(code))){
    			AppConfig info=AccountSession.getInstance().getAccount();
    			if(info.isRingAvailable()&&phone.equals(info.getCaller())){
    				String message=context.getString(R.string.login_with_the_same_phone_no);
    				message=String.format(message, maskPhone(AccountSession.getInstance().getAccount().getCaller()));
    				Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    			}else if(loginMode==0){
    				SmsLoginManager.getInstance().login(context,"1", phone, null,null, code, new SmsCallback(this));
				}else{
					LoginManager.getInstance().login(context, info.getCustomerCode(), code,"1", phone, null,null, codeType, new SendCodeCallback(this));
				}
    		}else{
    			String message=String.format(context.getString(R.string.please_input_correct_randomcode));
    			Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    		}
    	}else{
    		Toast.makeText(context,R.string.please_input_correct_phonenum,Toast.LENGTH_LONG).show();
    	}
    }
	
	/**
	 * Rebuilds the adapter over recentCallers so suggestions match the current list; called from
	 * initDialog and after sendCode adds a number.
	 */
	private void refreshCallerAdapter(){
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(context, R.layout.textsearchitem, recentCallers);
		phoneEdit.setAdapter(mArrayAdapter);
	}

	/**
	 * Reads SIZE, then CALLER0 to CALLER(SIZE-1) from the file saveRecentCallers writes, skipping
	 * entries that are not 11 characters after trimming; a missing SIZE gives 0 and loads nothing.
	 */
	private void loadRecentCallers(){
		SharedPreferences prefs = context.getSharedPreferences("com.iflytek.ringdiyclient.oldcallers", Context.MODE_PRIVATE);
		int size = prefs.getInt("SIZE", 0);
		for(int i=0;i<size;i++){
			String callerValue = prefs.getString("CALLER"+i, "");
			if(callerValue != null && callerValue.trim().length() == 11){
				recentCallers.add(callerValue);
			}
		}
	}
	
	/**
	 * Reveals the code row with an animation only the first time; later calls do nothing while it
	 * is visible. Hiding the send button leaves getCodeAgainButton as the click that requests
	 * another code.
	 */
	final void showCodeLayout(){
		if(codeLayout.getVisibility() != View.VISIBLE){
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.input_caller_anim);
			codeLayout.startAnimation(animation);
			codeLayout.setVisibility(View.VISIBLE);
			codeEdit.requestFocus();
			
			float density = DensityUtil.getDensity(context);
			int leftPadding = DensityConvertUtil.dpToPx(10, density);
			int bottomPadding = DensityConvertUtil.dpToPx(10, density);
			centerLayout.setPadding(leftPadding, 0, leftPadding,bottomPadding);
			sendCodeButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Nulls the field so the next showWaitDialog creates a fresh dialog.
	 */
	final void dismissWaitDialog(){
		if(waitDialog != null){
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
	
	/**
	 * Rebuilds the view if dismiss released it, so the same object can be shown again.
	 */
	public void showCallerInput(){
		if(null == dialog){
			initDialog();
		}
		dialog.show();
	}
	
	public void setListener(ActionListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCodeReceived(String code) {
		codeEdit.setText(code);
	}
	
	/**
	 * Nulling the dialog makes showCallerInput rebuild it; onDismiss then detaches the code
	 * monitor.
	 */
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * SIZE counts the whole list, but entries that are not 11 characters are not written at their
	 * index; loadRecentCallers applies the same length filter when reading. commit writes
	 * synchronously.
	 */
	public void saveRecentCallers(){
    	SharedPreferences prefs = context.getSharedPreferences("com.iflytek.ringdiyclient.oldcallers", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int size = recentCallers.size();
		editor.putInt("SIZE", size);
		for(int i=0;i<size;i++){
			String caller = (String)recentCallers.get(i);
			if(caller != null && caller.trim().length() == 11){
				editor.putString("CALLER"+i, caller);
			}
		}
		editor.commit();
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		if(waitDialog != null){
			if(waitDialog.getTag() == 0){
				if(null != requestHandle){
					requestHandle.cancel();
					requestHandle = null;
				}
			}else if(waitDialog.getTag() == 1){
				SmsLoginManager.getInstance().cancelLogin();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view == sendCodeButton){
			sendCode();
		}else if(view == loginButton){
			login();
		}else if(view == getCodeAgainButton){
			sendCode();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		VerificationCodeMonitor.getInstance().stopListening();
		VerificationCodeMonitor.getInstance().setCallback(null);
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestId) {
		Activity activity = (Activity)context;
		activity.runOnUiThread(new CompletedRunnable(this,response));
	}

	@Override
	public void onHttpRequestError(int type, int errCode, String errDesc) {
		Activity activity = (Activity)context;
		activity.runOnUiThread(new CallerInputErrorRunnable(this));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int tag) {
		if(dialog != null){
			dialog.cancel();
		}
		if(tag == 1){
			SmsLoginManager.getInstance().cancelLogin();
		}else{
			if(tag == 0){
				if(requestHandle != null){
					requestHandle.cancel();
					requestHandle = null;
				}
			}
		}
		Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_SHORT).show();
	}
}
