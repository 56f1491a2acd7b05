/*
 * Receives the login success and failure broadcasts for SMS-mode login on behalf of a
 * PhoneLoginDialog. Both outcomes hide the progress dialog. Success also notifies the dialog's
 * listener or callback and closes the dialog. Failure leaves the dialog open so the user can
 * retry.
 */
package com.iflytek.control.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneLoginResultReceiver extends BroadcastReceiver
{

    final PhoneLoginDialog dialog;

    PhoneLoginResultReceiver(PhoneLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent == null)
        {
            return;
        }
        String action = intent.getAction();
        if("com.iflytek.ringdiyclient.login.success".equals(action))
        {
            PhoneLoginDialog.hideProgressDialog(dialog);
            // Only one is notified: the listener if set, otherwise the callback.
            if(PhoneLoginDialog.getListener(dialog) != null)
            {
                PhoneLoginDialog.getListener(dialog).onFinished();
            } else
            if(PhoneLoginDialog.getCallback(dialog) != null)
            {
                PhoneLoginDialog.getCallback(dialog).onConfirm();
            }
            dialog.dismiss();
        } else
        if("com.iflytek.ringdiyclient.login.failed".equals(action))
        {
            PhoneLoginDialog.hideProgressDialog(dialog);
        }
    }
}
