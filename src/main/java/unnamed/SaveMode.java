/*
 * Three save modes, each carrying a fixed integer code from 0 to 2.
 */
package unnamed;

public enum SaveMode {
    WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);
    
    final int code;

    private SaveMode(int code) {
        this.code = code;
    }
}
