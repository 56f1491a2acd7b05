/*
 * Delivers a finished recording from the text dialog to its save listener along with a song name,
 * then closes the dialog.
 */
package unnamed;

class SaveRecordTask implements Runnable {
    final WriteTextDialog owner;
    final byte[] data;

    SaveRecordTask(WriteTextDialog owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    /**
     * Hands the finished recording to the listener. dismissDialog runs even when no listener is set.
     */
    @Override
    public void run() {
        owner.dismissProgressDialog();
        owner.saveOnDismiss = false;
        if (owner.textSelectListener != null) {
            String inputText = owner.editText.getText().toString().trim();
            // The name is the controller's play URL for the selected anchor and trimmed text; a
            // null or empty result falls back to currentText. This line needs a non-null
            // audioController whenever a listener is set.
            String resolvedName = owner.audioController.getPlayUrl(
                    (Anchor) owner.anchorList.get(owner.selectedPosition), inputText);
            String songName;
            if (resolvedName != null && !"".equalsIgnoreCase(resolvedName)) {
                songName = resolvedName;
            } else {
                songName = owner.currentText;
            }
            owner.textSelectListener.onSongSaved(owner.clipGenerator, songName, data);
        }
        owner.dismissDialog();
    }
}
