/*
 * Receives the choice made in ShareSelectPopup, with one method per menu entry.
 */
package unnamed;

public interface ShareSelectListener {
	public void onAllSelected();
	public void onSinaSelected();
	public void onTencentSelected();
	public void onPhoneSelected();
}
