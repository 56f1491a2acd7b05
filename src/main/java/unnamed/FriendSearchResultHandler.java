/*
 * Applies a list of FriendList search results to the friends screen. If any group has friends, the
 * results become the screen's source groups and are displayed. Otherwise the three account
 * sections are collapsed, their status icons reset and a no-results toast shown. It touches views,
 * so it must run on the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.util.List;

class FriendSearchResultHandler implements Runnable {
    final List results;
    final FriendSearchCallback host;

    FriendSearchResultHandler(FriendSearchCallback host, List results) {
        this.host = host;
        this.results = results;
    }

    @Override
    public void run() {
        // Becomes true if at least one group reports friends; a null list counts as having none.
        boolean hadResult = false;
        if (this.results != null) {
            for (FriendList searchResult : (List<FriendList>) this.results) {
                if (searchResult.hasFriends()) {
                    hadResult = true;
                }
            }
        }

        if (!hadResult) {
            // The empty path ends the loading indicator itself; the success path does not call
            // dismissLoading here.
            host.owner.setListHeights(host.owner.contentHeight);
            host.owner.phoneListLayout.setVisibility(View.GONE);
            host.owner.tencentListLayout.setVisibility(View.GONE);
            host.owner.sinaListLayout.setVisibility(View.GONE);
            host.owner.phoneStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
            host.owner.tencentStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
            host.owner.sinaStatus.setImageResource(R.drawable.myfriends_selectbtn_normal);
            Toast.makeText(host.owner.context, host.owner.context.getString(R.string.no_search_fds), Toast.LENGTH_LONG).show();
            host.owner.dismissLoading();
        } else {
            host.owner.sourceGroups = this.results;
            host.owner.showSearchResults(this.results);
        }
    }
}
