/*
 * Single-method query that reports whether playback can start.
 */
package unnamed;

public interface PlaybackChecker {
    boolean isPlaybackReady();
}
