/*
 * Collects color rings for one or more result pages. addRing appends a ring with no checks.
 * copyFrom merges another result, skipping rings whose author value is null or already present
 * (compared ignoring case), and then takes over the other result's paging fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ColorRingListResult extends PagedResult {
    private List rings = new ArrayList();

    public void addRing(ColorRing ring) {
        rings.add(ring);
    }

    /**
     * Merges only the rings and the paging fields; this result's status and return fields stay as
     * they were. For example, if A1 is held, merging a1 and C3 adds only C3.
     */
    public void copyFrom(ColorRingListResult rightResult) {
        if (rightResult == null)
            return;
        List otherRings = rightResult.getRings();
        int size = otherRings.size();
        for (int i = 0; i < size; i++)
            addRingIfAbsent((ColorRing) otherRings.get(i));
        setToken(rightResult.getToken());
        setPageCount(rightResult.getPageCount());
        setPageIndex(rightResult.getPageIndex());
        setCurrentPage(rightResult.getCurrentPage());
        setPageSize(rightResult.getPageSize());
    }

    public void addRingIfAbsent(ColorRing ring) {
        if (ring == null || ring.getAuthor() == null)
            return;
        
        ColorRing foundRing = findRingById(ring.getAuthor());
        if (foundRing == null)
            rings.add(ring);
    }

    /**
     * Linear scan that compares ignoring case; id must be non-null, and null is returned when
     * nothing matches.
     */
    public ColorRing findRingById(String id) {
        int size = rings.size();
        for (int i = 0; i < size; i++) {
            ColorRing otherRing = (ColorRing) rings.get(i);
            if (id.equalsIgnoreCase(otherRing.getAuthor()))
                return otherRing;
        }

        return null;
    }

    public List getRings() {
        return rings;
    }

    public int getRingCount() {
        return rings.size();
    }
    
    /**
     * Compares returnDesc, which the color ring list parser fills from the returncode element.
     */
    public boolean isSpecialCode() {
        return "1606".equalsIgnoreCase(returnDesc);
    }
}
