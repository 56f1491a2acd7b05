/*
 * Maps each of the four source choices to a targetType key on the owning DynamicPage, then calls
 * refreshList, so the key is set before the list reloads.
 */
package unnamed;

class DymTypeSelectListener implements ShareSelectListener {
    final DynamicPage owner;

    DymTypeSelectListener(DynamicPage dynamicPage) {
        this.owner = dynamicPage;
    }

    @Override
    public void onAllSelected() {
        // These literals are compared with == elsewhere, which matches because string literals are
        // interned.
        this.owner.targetType = "dymtype_all";
        this.owner.refreshList();
    }

    @Override
    public void onSinaSelected() {
        this.owner.targetType = "dymtype_sina";
        this.owner.refreshList();
    }

    @Override
    public void onTencentSelected() {
        this.owner.targetType = "dymtype_tencent";
        this.owner.refreshList();
    }

    @Override
    public void onPhoneSelected() {
        this.owner.targetType = "dymtype_phone";
        this.owner.refreshList();
    }
}
