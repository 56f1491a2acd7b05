/*
 * Clickable text span for the account screen whose onClick is empty, so a tap on the spanned text
 * triggers no action.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.AccountManagementActivity;

public class AccountManagementIdleClickListener extends ClickableSpan {
    final AccountManagementActivity activity;

    public AccountManagementIdleClickListener(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
