package unnamed;

/**
 * Receives the pressed button as a fixed code. The dialog closes right after the call.
 */
public interface ClipActionListener {

	/**
	 * @param id 0:write_clip 1:record_clip 2:add_sound 3:cancel_add
	 */
	void onClipAction(int id);
}
