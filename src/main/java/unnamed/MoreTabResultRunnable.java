/*
 * Handles a finished More tab request after dismissing the host group's progress dialog, and stops
 * there for a null response. On success, the resultCode picks what to store and which screen to
 * open in the host activity; codes without a branch do nothing. On failure, the login-pending flag
 * is cleared. Result code 82 then either starts ring registration with a request type chosen from
 * the return description or toasts the return code, as every other failed code does.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.ui.AboutContentActivity;
import com.iflytek.ui.AccountManagementActivity;
import com.iflytek.ui.HelpContentViewActivity;
import com.iflytek.ui.MoreTabActivity;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;
import com.iflytek.ui.VoiceSkinListActivity;

import java.io.IOException;

public class MoreTabResultRunnable implements Runnable {

    final MoreTabActivity activity;

    final ApiResult response;

    final int resultCode;

    public MoreTabResultRunnable(MoreTabActivity activity, ApiResult response, int resultCode) {
        this.activity = activity;
        this.response = response;
        this.resultCode = resultCode;
    }

    public void run () {
        ((VoiceShowFrameworkActivityGroup) activity.getHostActivity ()).dismissProgress ();
        if (response != null) {
            if (response.isSuccess ()) {
                if (resultCode == 34) {
                    // Code 34 stores the response as help info, then reads its content back and
                    // passes it to the help screen under the extra key "helpcontent".
                    MoreTabActivity.setHelpInfo (activity, (HelpContentResult) response);
                    String helpContent = MoreTabActivity.getHelpInfo (activity).getHelpContent ();
                    Intent intent = new Intent (activity.getHostActivity (), HelpContentViewActivity.class);
                    intent.putExtra ("helpcontent", helpContent);
                    activity.getHostActivity ().startActivity (intent);
                }
                else if (resultCode == 114) {
                    // Code 114 hands the response to openWorkList with true as its last argument.
                    MoreTabActivity.openWorkList (activity, response, true);
                }
                else if (93 == resultCode) {
                    // For code 93, a failed save of the voice skin config is only printed. The
                    // skin list still opens, with the whole response passed as an extra.
                    try {
                        VoiceSkinHolder.setConfig ((VoiceSkinResponse) response, activity.getHostActivity ());
                    }
                    catch (IOException e) {
                        e.printStackTrace ();
                    }
                    Intent intent = new Intent (activity.getHostActivity (), VoiceSkinListActivity.class);
                    intent.putExtra ("intent_key_voice_skin_result", response);
                    activity.getHostActivity ().startActivity (intent);
                }
                else if (35 == resultCode) {
                    // Code 35 needs a TextResponse; any other type throws ClassCastException here.
                    TextResponse result = (TextResponse) response;
                    Intent intent = new Intent (activity.getHostActivity (), AboutContentActivity.class);
                    intent.putExtra ("about", result.getText ());
                    activity.getHostActivity ().startActivity (intent);
                }
                else if (95 == resultCode) {
                    // Code 95 copies the user business info into the session account and saves it
                    // before opening account management. A save failure is only printed.
                    UserRingProfile mRbtInfo = ((UserBusinessInfoResult) response).getUserBusinessInfo ();
                    AppConfig config = AccountSession.getInstance ().getAccount ();
                    config.setUserBusiness (mRbtInfo);
                    try {
                        AppConfig.saveConfig (activity.getHostActivity (), config);
                    }
                    catch (IOException e) {
                        e.printStackTrace ();
                    }

                    Intent intent = new Intent (activity.getHostActivity (), AccountManagementActivity.class);
                    activity.getHostActivity ().startActivity (intent);
                }
            }
            else {
                MoreTabActivity.setLoginPending (activity, false);
                if (resultCode == 82) {

                    // 提醒用户
                    String code = response.getReturnDesc ();

                    // The request type is reset to -1 first. An unmatched return description
                    // therefore leaves it at -1 when the method returns after the toast.
                    MoreTabActivity.setRequestType (activity, -1);
                    // "7019", matched case-insensitively, gives 3; "7011" gives 2; "7010" gives 1.
                    if ("7019".equalsIgnoreCase (code)) {

                        MoreTabActivity.setRequestType (activity, 3);
                    }
                    else if ("7011".equals (code)) {

                        MoreTabActivity.setRequestType (activity, 2);
                    }
                    else if ("7010".equals (code)) {
                        MoreTabActivity.setRequestType (activity, 1);

                    }
                    else {
                        Toast.makeText (activity.getHostActivity (), response.getReturnCode (),
                                Toast.LENGTH_SHORT).show ();
                        return;
                    }
                    // Before registration starts, center pending is turned off and login pending
                    // is set back on, undoing the clear made when this failure branch was entered.
                    MoreTabActivity.setCenterPending (activity, false);
                    MoreTabActivity.setLoginPending (activity, true);
                    RingRegisterLauncher.startRegister (activity.getHostActivity (),
                            MoreTabActivity.getRequestType (activity));
                }
                else {
                    Toast.makeText (activity.getHostActivity (), response.getReturnCode (), Toast.LENGTH_SHORT)
                            .show ();
                }
            }
        }
    }
}
