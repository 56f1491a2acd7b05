/*
 * Holds staff entries in parse order; sortStaffs reorders in place the same list that getStaffs
 * returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StaffListResult extends ApiResult {
    private List staffs = new ArrayList();

    public List getStaffs() {
        return staffs;
    }

    public void addStaff(StaffInfo staff) {
        staffs.add(staff);
    }

    /**
     * Uses natural ordering, so each entry must be Comparable; otherwise Collections.sort throws
     * ClassCastException.
     */
    public void sortStaffs() {
        Collections.sort(staffs);
    }
}
