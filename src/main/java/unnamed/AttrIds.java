/*
 * Constant arrays of attribute resource ids; singleAttrs and tailAttrs share some ids with
 * fullAttrs.
 */
package unnamed;

public final class AttrIds {
    public static final int[] fullAttrs = {2130771968, 2130771969, 2130771970, 2130771971};
    public static final int[] singleAttrs = {2130771971};
    public static final int[] tailAttrs = {2130771970, 2130771972, 2130771973, 2130771974};
}
