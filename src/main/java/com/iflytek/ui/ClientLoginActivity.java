/*
 * Signs a user in with a phone number plus either an SMS verification code or a server-issued
 * password, then sends them to ring registration screens based on the login reply. Every click is
 * checked by validateCaller before requestSmsCode, loginWithCode or requestPassword sends a
 * request. Replies arrive in onHttpRequestCompleted, which handles failures there and hands
 * successes to runOnUiThread. Action 56 results reach onLoginSuccess, which saves the account
 * through AccountSession and AppConfig and then either finishes or opens a registration activity.
 * waitingRegister and requestCode let onResume close the screen once the account has a ring, and
 * recently used numbers are kept in a private SharedPreferences file for auto-complete.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.ConfigUpdateHandler;
import unnamed.ConfirmDialog;
import unnamed.GetPasswordRequest;
import unnamed.VerificationCodeCallback;
import unnamed.HttpRequest;
import unnamed.LoginCancelListener;
import unnamed.LoginDialogListener;
import unnamed.LoginErrorToast;
import unnamed.LoginFailureToast;
import unnamed.LoginNetworkErrorRunnable;
import unnamed.LoginPasswordFailedToast;
import unnamed.LoginRequest;
import unnamed.LoginResult;
import unnamed.LoginResultRunnable;
import unnamed.TimeoutProgressDialog;
import unnamed.RandomCodeRequest;
import unnamed.RequestSender;
import unnamed.RingStatusUserInfo;
import unnamed.VerificationCodeMonitor;

/**
 * The activity is also the VerificationCodeCallback, so codes delivered by VerificationCodeMonitor
 * are written into the code box.
 */
public class ClientLoginActivity extends CustomBaseActivity implements View.OnClickListener, VerificationCodeCallback
{
    private AutoCompleteTextView callerInput = null;
    private EditText codeInput = null;

    private ImageView sendCodeView = null;

    private Button loginButton = null;

    private TextView tipView = null;

    /**
     * Trimmed phone number captured when a request is sent; the input field can change afterwards
     * without affecting it.
     */
    private String caller = null;

    /**
     * Trimmed code from the last login attempt; onLoginSuccess stores it as the account password.
     */
    private String code = null;

    /**
     * Login type read from the account in onCreate; only the value "1" makes an empty code show a
     * toast.
     */
    private String loginMode = null;

    private TextView passwordButton = null;

    private TextView hintView = null;

    private LinearLayout formLayout = null;

    /**
     * Handle for the password request; login and SMS requests use the inherited pendingRequest
     * instead.
     */
    private HttpRequest passwordRequest = null;

    /**
     * Taken from the "tag_request_code" extra with default 1; the value 10 stops onResume from
     * auto-finishing, and onResume sets it to -1, so that exemption covers only the first resume.
     */
    private int requestCode = 0;

    /**
     * Set just before a registration activity starts, so the next onResume checks whether
     * registration made the account usable.
     */
    private boolean waitingRegister = false;

    /**
     * Taken from the "tag_cmd_when_login_succ" extra with default 1; 0 means toast and finish on
     * success, and any other value routes by the reply's return description.
     */
    private int loginSuccessCmd;

    /**
     * True after a failed reply or a transport error and cleared at the start of every completed
     * reply; onKeyDown reads it to offer the previous account.
     */
    private boolean loginFailed = false;

    /**
     * Holds only numbers of exactly 11 characters, in insertion order and without duplicates, and
     * is mirrored to SharedPreferences by saveOldCallers.
     */
    private List oldCallers = new ArrayList(); // 最近使用过的手机号码

    /**
     * Static entry point that lets other classes clear the stored user business through a given
     * instance.
     */
    public static void resetLogin(ClientLoginActivity activity)
    {
        activity.clearLoginSession();
    }

    /**
     * Marks auto-login, user business, extra account info and password on the shared account and
     * sets the session as logged in before saving. A failed save is only printed, so the in-memory
     * session stays logged in.
     */
    private void onLoginSuccess(LoginResult response)
    {
        AppConfig config = AccountSession.getInstance().getAccount();
        // 保存用户登录方式为自动登录
        config.setAutoLogin(true);
        config.setUserBusiness(response.getUserInfo());
        config.setExtra(response.getAccountInfo());
        // 保存登陆密码
        config.setPasswd(code);
        AccountSession.getInstance().setLoggedIn(true);

        try
        {
            AppConfig.saveConfig(this, config);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Listening for SMS codes is only needed until a login succeeds.
        VerificationCodeMonitor.getInstance().stopListening();

        // RESULT_OK is set before any branch, so a caller that started this screen for a result
        // sees success even when a registration screen opens next.
        setResult(Activity.RESULT_OK);
        // With command 0 the screen only confirms and closes.
        if (loginSuccessCmd == 0)
        {
            Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        else
        {
            Intent intent = new Intent();
            String returnCode = response.getReturnDesc();
            // Return description "7019" opens DIY ring registration with type 2 when the user type
            // is zero and type 3 otherwise; this activity stays open behind it.
            if ("7019".equals(returnCode))
            {
                if (config.isUserTypeZero())
                {
                    intent.setClass(this, RegisterDiyRingActivity.class);
                    intent.putExtra("tag_ring_reg_type", 2);
                    startActivity(intent);
                }
                else
                {
                    intent.setClass(this, RegisterDiyRingActivity.class);
                    intent.putExtra("tag_ring_reg_type", 3);
                    startActivity(intent);
                }
            }
            else if ("7011".equals(returnCode))
            {
                // For "7011" DIY registration type 2 opens regardless of user type.
                intent.setClass(this, RegisterDiyRingActivity.class);
                intent.putExtra("tag_ring_reg_type", 2);
                startActivity(intent);
            }
            else if ("7010".equals(returnCode))
            {
                // For "7010" ring registration opens with the typed number, and waitingRegister
                // lets onResume close this screen once the ring becomes available.
                intent.setClass(this, RegisterRingActivity.class);
                intent.putExtra("tag_caller", callerInput.getText().toString().trim());
                waitingRegister = true;
                startActivity(intent);
            }
            // 其他无法判断的情况，直接返回
            else
            {
                // Of the routed cases only this one finishes here; the others leave the activity
                // open behind the new screen.
                finish();
            }
        }
    }

    /**
     * Rebuilds the history from the "SIZE" count and the keys "CALLER0" to "CALLER<SIZE-1>",
     * skipping any missing or wrong-length entry. For example, SIZE 3 with only CALLER0 and
     * CALLER2 valid gives two suggestions.
     */
    private void loadOldCallers()
    {
        SharedPreferences caches = getSharedPreferences("com.iflytek.ringdiyclient.oldcallers", Context.MODE_PRIVATE);
        int size = caches.getInt("SIZE", 0);
        for (int i = 0; i < size; i++)
        {
            String item = caches.getString("CALLER" + i, "");
            if (item == null || item.trim().length() != 11)
                continue;

            oldCallers.add(item);
        }
    }

    /**
     * Returns false for anything not exactly 11 characters after trimming or already present as an
     * exact string, so the caller rebinds the adapter only when the list changed; a new number is
     * persisted immediately.
     */
    private boolean addOldCaller(String caller)
    {
        if (caller == null || caller.trim().length() != 11)
            return false;

        int size = oldCallers.size();
        String item = null;
        for (int i = 0; i < size; i++)
        {
            item = (String) oldCallers.get(i);
            if (item.equals(caller))
            {
                return false;
            }
        }

        oldCallers.add(caller);

        saveOldCallers();

        return true;
    }

    /**
     * Keeps the first three characters and everything from index 7, so "13812345678" becomes
     * "138****5678"; a string shorter than 7 characters makes substring throw.
     */
    private String maskCaller(String caller)
    {
        return caller.substring(0, 3) + "****" + caller.substring(7);
    }

    /**
     * A new adapter is built over the same list each time, so numbers added since the last bind
     * appear in the suggestions.
     */
    private void bindCallerAdapter()
    {

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.textsearchitem, oldCallers);
        callerInput.setAdapter(adapter);
    }

    /**
     * Used when login fails with return description "3002". A zero user type only shows the
     * account's business id as a toast; otherwise ring registration opens in "openring" mode and
     * waitingRegister is set for onResume.
     */
    private void openRegisterRing()
    {
        AppConfig config = AccountSession.getInstance().getAccount();
        if (config.isUserTypeZero())
        {
            Toast.makeText(this, config.getUserBusinessId(), Toast.LENGTH_LONG).show();
        }
        else
        {
            Intent intent = new Intent(this, RegisterRingActivity.class);
            intent.putExtra("tag_caller", callerInput.getText().toString().trim());
            intent.putExtra("view_type", "openring");
            waitingRegister = true;
            startActivity(intent);
        }
    }

    /**
     * 从服务器获取登陆密码
     */
    private void requestPassword()
    {
        // The number is sent as the request tag, and the loading indicator is shown after the
        // request is handed off.
        caller = callerInput.getText().toString().trim();
        GetPasswordRequest request = new GetPasswordRequest();
        request.setTag(caller);
        passwordRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
        showLoading();
    }

    /**
     * 输入号码和密码，进入登录
     */
    private void loginWithCode()
    {
        caller = callerInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // An empty code stops the login: a toast appears only when loginMode is "1", and otherwise
        // the click does nothing.
        if (code == null || "".equalsIgnoreCase(code))
        {
            if ("1".equals(loginMode))
            {
                Toast.makeText(this,
                        String.format(getString(R.string.please_input_correct_password), getString(R.string.ring)), Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }

        AppConfig appConfig = AccountSession.getInstance().getAccount();
        // A second login with the number that is already signed in with a ring is refused, with a
        // toast showing the masked current number.
        if (appConfig.isRingAvailable() && caller.equals(appConfig.getCaller()))
        {
            Toast.makeText(
                    this,
                    String.format(getString(R.string.login_with_the_same_phone_no), maskCaller(AccountSession.getInstance()
                            .getAccount().getCaller())), Toast.LENGTH_LONG).show();
            return;
        }

        // The code is sent as the token for the account; onRequestResult casts a successful action
        // 56 reply to LoginResult.
        LoginRequest request = new LoginRequest();
        request.setAccount(caller);
        request.setToken(code);

        pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
        showLoading();
    }

    /**
     * 输入手机号码，发送登录短信验证码
     */
    private void requestSmsCode()
    {
        // 清空验证码输入框的内容
        codeInput.setText("");

        VerificationCodeMonitor.getInstance().startListening(); // 发送登录验证码后，需要开启验证码监听服务

        caller = callerInput.getText().toString().trim();

        // The number goes into the history before the request is sent, so it is offered later even
        // if the request fails.
        if (addOldCaller(caller))
        {
            bindCallerAdapter();
        }

        // The SMS request is tagged with the number, marked for login use, and sent with command
        // "getsm".
        RandomCodeRequest randomCode = new RandomCodeRequest();
        randomCode.setTag(caller);
        randomCode.setUse("login");
        randomCode.setCmd("getsm");

        ConfigUpdateHandler cuh = new ConfigUpdateHandler(null);
        pendingRequest = cuh.start(randomCode, this, randomCode.getBaseUrl(), this); // 请求发送短信验证码
        // The loading dialog timeout is twice TimeoutProgressDialog's default.
        showLoadingDialog(TimeoutProgressDialog.getDefaultTimeout() * 2, true);
    }

    /**
     * Returns 0 when the trimmed number has exactly 11 characters, starts with '1' and continues
     * with ASCII digits; an empty field gives login_no_caller and anything else
     * login_invalid_phone_no. For example, "1381234567a" fails the digit loop, and "12345" is
     * non-empty, so both get the invalid-number id.
     */
    private int validateCaller()
    {
        int errorId = R.string.login_invalid_phone_no;

        String value = callerInput.getText().toString().trim();

        // value is never null here because trim() always returns a string.
        if (value != null && value.length() == 11)
        {
            if (value.charAt(0) == '1')
            {
                boolean success = true;

                for (int i = 1; i < 11; i++)
                {
                    if ((value.charAt(i) < '0' || value.charAt(i) > '9'))
                    {
                        success = false;
                        break;
                    }
                }

                if (success)
                {
                    errorId = 0;
                }
            }
        }
        else if (value == null || "".equals(value))
        {
            errorId = R.string.login_no_caller;
        }

        return errorId;
    }

    /**
     * Clears only the user business on the shared account and saves it; the password and login
     * flags stay as they are.
     */
    private void clearLoginSession()
    {
        AppConfig config = AccountSession.getInstance().getAccount();
        config.setUserBusiness(null);
        try
        {
            AppConfig.saveConfig(this, AccountSession.getInstance().getAccount());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // callbacks
    @Override
    public void onRequestResult(ApiResult result, int actionId)
    {
        // The base class handles the result first. Actions 80, 33 and 56 then close the loading
        // dialog; 80 and 33 only confirm with a toast, and 56 is treated as a successful login
        // reply.
        super.onRequestResult(result, actionId);
        switch (actionId)
        {
            case 80:
                dismissLoadingDialog();
                Toast.makeText(this, getString(R.string.get_password_success), Toast.LENGTH_SHORT).show();
                break;

            case 33:
                dismissLoadingDialog();
                Toast.makeText(this, getString(R.string.get_randomcode_success), Toast.LENGTH_SHORT).show();
                break;

            case 56:
                dismissLoadingDialog();
                onLoginSuccess((LoginResult) result);
                break;

            default:
                break;
        }
    }

    /**
     * Writes SIZE as the full list length but stores only 11-character entries, each under its
     * list index, then commits synchronously; loadOldCallers skips any index that has no valid
     * entry.
     */
    public void saveOldCallers()
    {
        SharedPreferences caches = getSharedPreferences("com.iflytek.ringdiyclient.oldcallers", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = caches.edit();
        int size = oldCallers.size();
        editor.putInt("SIZE", size);
        for (int i = 0; i < size; i++)
        {
            String item = (String) oldCallers.get(i);
            if (item == null || item.trim().length() != 11)
                continue;

            editor.putString("CALLER" + i, item);
        }
        editor.commit();
    }

    /**
     * Fills the code box with a code from VerificationCodeMonitor; the callback is registered in
     * onCreate and removed in onDestroy.
     */
    @Override
    public void onCodeReceived(String code)
    {
        codeInput.setText(code);
    }

    // view callbacks
    @Override
    public void onClick(View view)
    {
        // Every button checks the number first. With an invalid or empty number no request is
        // sent, and the same toast appears whichever view was clicked.
        int resId = validateCaller();

        if (resId != 0)
        {
            Toast.makeText(this, getString(R.string.please_input_correct_phonenum), Toast.LENGTH_SHORT).show();
        }
        else if (view == sendCodeView)
        {
            requestSmsCode();
        }
        else if (view == loginButton)
        {
            loginWithCode(); // 使用短信验证码登录
        }
        else if (view == passwordButton)
        {
            // 从服务器获取登陆密码
            requestPassword();
        }

    }

    // activity lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.client_login);
        callerInput = (AutoCompleteTextView) findViewById(R.id.login_phone_num_password_et);
        codeInput = (EditText) findViewById(R.id.login_password_et);
        sendCodeView = (ImageView) findViewById(R.id.login_get_smscode);
        loginButton = (Button) findViewById(R.id.login_btn);
        passwordButton = (TextView) findViewById(R.id.login_get_password);
        // All three buttons share onClick, which dispatches by view identity.
        sendCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
        // History is loaded before binding, so the adapter starts with the stored numbers.
        loadOldCallers();
        bindCallerAdapter();
        waitingRegister = false;
        loginFailed = false;

        /*
         * 呼叫此界面的界面
         */
        requestCode = getIntent().getIntExtra("tag_request_code", 1);
        // 获取登陆方式
        loginMode = AccountSession.getInstance().getAccount().getLoginType();

        setTitleRes(R.string.user_login_title);

        /*
         * 登录成功后要执行的命令号
         */
        loginSuccessCmd = getIntent().getIntExtra("tag_cmd_when_login_succ", 1);

        TextView loginInfoView = (TextView) findViewById(R.id.login_info);
        // When the account already has a ring, its masked number is shown as the current login.
        if (AccountSession.getInstance().getAccount().isRingAvailable())
        {
            String info = String.format(getString(R.string.current_login_info), maskCaller(AccountSession.getInstance()
                    .getAccount().getCaller()));
            loginInfoView.setVisibility(View.VISIBLE);
            loginInfoView.setText(info);
        }
        else
        {
            loginInfoView.setVisibility(View.GONE);
        }

        // 设置窗口，弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // 接受短信验证码配置
        VerificationCodeMonitor.getInstance().stopListening();
        // Listening is stopped here and restarted only when requestSmsCode asks for a code, while
        // the callback is registered now so a later code reaches this screen.
        VerificationCodeMonitor.getInstance().setCallback(this);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Clearing the callback stops the monitor from writing into this activity's views after it
        // is destroyed.
        VerificationCodeMonitor.getInstance().setCallback(null);
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int action)
    {
        // Reset on every reply, so only the latest failure counts; a null result leaves it false
        // even though it is reported as a network error.
        loginFailed = false;
        if (result != null)
        {
            if (!result.isSuccess())
            {
                dismissLoadingDialog();

                loginFailed = true;

                // For login replies, return description "3002" opens ring registration instead of
                // showing an error toast. Password failures (action 80) and other failures each
                // get their own toast, posted through runOnUiThread.
                if (action == 56)
                {
                    // 特定错误处理
                    if ("3002".equals(result.getReturnDesc()))
                    {
                        // 跳转到开通界面
                        openRegisterRing();
                    }
                    else
                    {
                        runOnUiThread(new LoginErrorToast(ClientLoginActivity.this, result));
                    }
                }
                else if (action == 80)
                {
                    runOnUiThread(new LoginPasswordFailedToast(ClientLoginActivity.this));
                }
                else
                {
                    runOnUiThread(new LoginFailureToast(ClientLoginActivity.this, result));
                }
            }
            else
            {
                // Successful replies are not handled here; they go to LoginResultRunnable on the
                // UI thread together with their action id.
                runOnUiThread(new LoginResultRunnable(ClientLoginActivity.this, result, action));
            }
        }
        else
        {
            // A null result is treated as a network failure and closes the loading dialog.
            dismissLoadingDialog();
            runOnUiThread(new LoginNetworkErrorRunnable(ClientLoginActivity.this));
        }

    }

    @Override
    public void onHttpRequestError(int action, int type, String msg)
    {
        // Transport errors go to the base class and also mark the login as failed for onKeyDown.
        super.onHttpRequestError(action, type, msg);
        loginFailed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean result = false;
        AppConfig config = AccountSession.getInstance().getAccount();
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
        {

            // Pressing back after a failed login, while the old account still has a ring, asks
            // whether to keep using that account; the dialog consumes the key, and otherwise the
            // base class decides.
            if (loginFailed && config.isRingAvailable())
            {

                String caller = AccountSession.getInstance().getAccount().getCaller();
                // Only 11-character numbers are masked, which keeps maskCaller's substring bounds
                // valid.
                if (caller.length() == 11)
                {
                    caller = maskCaller(caller);
                }

                ConfirmDialog dialog = new ConfirmDialog(this, "登录", "登录失败，" + "是否继续使用账号" + caller + "?", "使用", "不使用");
                dialog.setCallback(new LoginDialogListener(this));
                dialog.setOnCancelListener(new LoginCancelListener(this));
                dialog.show();
                result = true;
            }
        }

        if (!result)

        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // After a registration started from here, an account with a ring and a valid business
        // either closes the screen with RESULT_OK or, if it has no user business yet, moves on to
        // DIY registration type 2. waitingRegister is cleared first so this check runs once.
        AppConfig app = AccountSession.getInstance().getAccount();
        // 已经启动过注册
        if (waitingRegister && app.isRingAvailable() && app.isUserBusinessValid()
                && requestCode != 10)
        {
            waitingRegister = false;
            // The return skips the logged-in check and the requestCode reset below.
            if (!app.hasUserBusiness())
            {
                Intent intent = new Intent();
                intent.setClass(this, RegisterDiyRingActivity.class);
                intent.putExtra("tag_ring_reg_type", 2);
                startActivity(intent);

                return;
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
        // 已经登录
        if (app.isRingAvailable() && requestCode != 10)
        {
            // Any resume with a ring-enabled account closes the screen, except the first resume of
            // a screen started with request code 10.
            setResult(Activity.RESULT_OK);
            finish();
        }

        // From now on the request code no longer blocks auto-finish.
        requestCode = -1;
    }
}
