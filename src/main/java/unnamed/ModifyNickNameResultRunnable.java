/*
 * Applies the result of saving a nickname. After the toast, success locks the edit field,
 * refreshes the screen, copies the returned account info into the session account and closes the
 * activity. Failure calls refreshAfterLogin instead.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.ModifyNickNameActivity;

/**
 * Handle save nickname result
 * @ClassName: ModifyNickNameResultRunnable
 */
public class ModifyNickNameResultRunnable implements Runnable {

    final ModifyNickNameActivity activity;

    final ApiResult response;

    public ModifyNickNameResultRunnable(ModifyNickNameActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    public void run () {
        // The server's message shows on both success and failure.
        Toast.makeText (activity, response.getReturnCode (), Toast.LENGTH_SHORT).show ();
        if (response.isSuccess ()) {
            ModifyNickNameActivity.getNickNameEdit (activity).setEnabled (false);
            ModifyNickNameActivity.refreshAfterSave (activity);
            // A successful response must be a UserInfoResult. Any other type throws
            // ClassCastException here, before the session is updated and before finish.
            UserInfoResult result = (UserInfoResult) response;
            AccountSession.getInstance ().getAccount ().setExtra (result.getAccountInfo ());
            activity.finish ();
        }
        else {
            ModifyNickNameActivity.refreshAfterLogin (activity);
        }
    }
}
