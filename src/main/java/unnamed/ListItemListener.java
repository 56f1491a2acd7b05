/*
 * Callbacks a list adapter fires for row actions, each keyed by row position.
 */
package unnamed;

import android.view.View;

public interface ListItemListener {

	void onPlayClick(int position);

	void onItemClick(int position);

	void onLike(int position);

	void onSetWork(int position, View view);
}
