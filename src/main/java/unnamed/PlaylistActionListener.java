package unnamed;

/**
 * Callbacks for actions on list items.
 */
public interface PlaylistActionListener {
    
    /**
     * ItemClickListener2 calls onRemove with the position and item it stored when it was created.
     */
    void onAdd(int position, RingItem2 item);
    
    void onRemove(int position, RingItem2 item);
    
    void onSelect(int position);
    
    void onSelectItem(int position, RingItem2 item);
    
    void onUpdate(int position, RingItem2 item);
    
    void onMove(int position, RingItem2 item);
    
    void onCancel(int position);
    
    void onCancelItem(int position, RingItem2 item);
    
    void onRename(int position, RingItem2 item);
    
    void onShare(int position, RingItem2 item);
    
    void onDelete(int position, RingItem2 item);
}
