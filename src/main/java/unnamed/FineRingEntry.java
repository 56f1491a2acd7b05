/*
 * Plain holder that ties a FineRingActivity to an entry's index, kind and selected flag. Callers
 * set all of these.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

public class FineRingEntry {
    public boolean selected;
    final FineRingActivity activity;
    public int index;
    public int kind;

    public FineRingEntry(FineRingActivity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }
}
