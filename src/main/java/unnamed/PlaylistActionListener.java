package unnamed;

/**
 * Callbacks for actions on list items.
 */
public interface PlaylistActionListener {
    
    /**
     * SetColorRingTextListener calls onRemove with the position and item it stored when it was created.
     */
    void onAdd(int position, FineRingItem item);
    
    void onRemove(int position, FineRingItem item);
    
    void onSelect(int position);
    
    void onSelectItem(int position, FineRingItem item);
    
    void onUpdate(int position, FineRingItem item);
    
    void onMove(int position, FineRingItem item);
    
    void onCancel(int position);
    
    void onCancelItem(int position, FineRingItem item);
    
    void onRename(int position, FineRingItem item);
    
    void onShare(int position, FineRingItem item);
    
    void onDelete(int position, FineRingItem item);
}
