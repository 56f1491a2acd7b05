package unnamed;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final WriteTextDialog owner;

    ClearInputClickListener(WriteTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Text is cleared when there is no controller or the selected anchor is not reading it;
        // while it plays the text is kept.
        if (owner.audioController == null) {
            owner.editText.setText("");
        } else if (!owner.audioController.isPlaying((Anchor) owner.anchorList.get(owner.selectedPosition))) {
            owner.editText.setText("");
        }
    }
}
