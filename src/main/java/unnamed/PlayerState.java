package unnamed;

/**
 * PcmPlayer moves from READY through OPENING and PLAYING, toggles PAUSED, and returns to READY on
 * stop or completion.
 */
public enum PlayerState {
    UNINIT,
    READY,        // ready
    PREPARE,
    OPENING,      // Reading and preparing to play
    PLAYING,      // playing
    PAUSED        // paused
}
