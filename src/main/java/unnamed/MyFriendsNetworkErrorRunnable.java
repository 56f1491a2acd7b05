package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class MyFriendsNetworkErrorRunnable implements Runnable {
    final MyFriendsView owner;

    MyFriendsNetworkErrorRunnable(MyFriendsView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Cleared so later page loads are not blocked after a failure.
        owner.searching = false;
        owner.dismissLoading();
        Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
