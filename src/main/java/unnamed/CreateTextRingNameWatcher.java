package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the field and the activity's ring name free of symbols.
 */
class CreateTextRingNameWatcher implements TextWatcher {

    private final CreateTextNameEntity owner;

    CreateTextRingNameWatcher(CreateTextNameEntity owner) {

        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = owner.nameInput.getText().toString();
        String p = SpecialCharFilter.removeSymbols(text);
        if (!text.equals(p)) {
            // This setText fires the watcher again, but the text is then unchanged, so it stops
            // after one pass. The cursor moves to the end.
            owner.nameInput.setText(p);
            owner.nameInput.setSelection(p.length());
        }
        owner.activity.setRingName(p);
    }

}
