/*
 * Hides the bind layout, then either shows a no-contacts toast or passes the cached phone-contact
 * group to loadGroupFromServer, working on MyFriendsView's views.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ShowPhoneContactsRunnable implements Runnable {
    final MyFriendsView host;

    ShowPhoneContactsRunnable(MyFriendsView host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.hideBindLayout();
        // A missing cache entry and a zero friend count both lead to the toast. The null test
        // comes first, so getFriendCount is never called on null.
        if (DynamicPage.phoneFriendsCache.get("dymtype_phone") == null
                || DynamicPage.phoneFriendsCache
                .get("dymtype_phone").getFriendCount() == 0) {
            Toast.makeText(this.host.context,
                    this.host.context.getString(R.string.no_contacts), Toast.LENGTH_LONG).show();
        } else {
            this.host.loadGroupFromServer(DynamicPage.phoneFriendsCache
                    .get("dymtype_phone"), -1);
        }
    }
}
