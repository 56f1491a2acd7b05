package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.AccountManagementActivity;

public class AccountManagementNicknameSpan extends ClickableSpan {
    final AccountManagementActivity activity;

    public AccountManagementNicknameSpan(AccountManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel clicks on the bound view trigger no action here.
     */
    @Override
    public void onClick(View view) {
    }
}
