/*
 * Callbacks for taps on a message row's avatar or nickname, given the adapter position.
 */
package unnamed;

public interface MessageActionListener {
	void onAvatarClick(int position);
	void onNicknameClick(int position);
}
