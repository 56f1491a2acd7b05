package unnamed;

// Interface for friend list item click actions
public interface FriendActionListener {

    void onInviteClick(String accountType, Friend friend);

    /**
     * admin is the adapter the click came from.
     */
    void onItemClick(int position, FriendListAdapter admin, Friend friend);
}
