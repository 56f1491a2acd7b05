/*
 * Callbacks for play and delete taps on a ring status row, keyed by list position.
 */
package unnamed;

public interface RingStatusListener {

  void onPlayClick(int position);

  void onDeleteClick(int position);
}
