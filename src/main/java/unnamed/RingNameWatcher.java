/*
 * Strips symbols from the ring-name field on every edit and mirrors the filtered text into the
 * activity.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class RingNameWatcher implements TextWatcher {
    final CreateRingNameEntity entity;

    RingNameWatcher(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputText = entity.nameEdit.getText().toString();
        String filterText = SpecialCharFilter.removeSymbols(inputText);
        // The text is rewritten only when filtering changed it. setText fires this watcher again,
        // but the second pass finds nothing to remove and stops. The cursor is then moved to the
        // end.
        if (!inputText.equals(filterText)) {
            entity.nameEdit.setText(filterText);
            entity.nameEdit.setSelection(filterText.length());
        }
        entity.activity.setRingName(filterText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
