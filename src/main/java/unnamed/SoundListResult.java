/*
 * Paged result that collects sound items in parse order and returns the list itself, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SoundListResult extends PagedResult {
    private List sounds = new ArrayList();

    public void addSound(SoundItem item) {
        sounds.add(item);
    }

    public List getSounds() {
        return sounds;
    }
}
