package unnamed;

public interface AreaNumberListener {
    /**
     * Called only after the area code passed validation; item is null when the dialog had no
     * contact.
     */
    void onAreaUpdated(SongInfo item);
}
