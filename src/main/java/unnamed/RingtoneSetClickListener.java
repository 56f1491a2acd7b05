/*
 * Forwards a set-button tap for one row to onSetRingtone(position) on the adapter's
 * ContactRingActionListener. The listener is read at click time and skipped when null.
 */
package unnamed;

import android.view.View;

class RingtoneSetClickListener implements View.OnClickListener {
    final RingtoneAdapter adapter;
    final int position;
    
    RingtoneSetClickListener(RingtoneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSetRingtone(position);
        }
    }
}
