/*
 * Forwards a play-button tap for one row to onPlayRingtone(position) on the adapter's
 * ContactRingActionListener. The listener is read at click time and skipped when null.
 */
package unnamed;

import android.view.View;

class RingtonePlayClickListener implements View.OnClickListener {
    final int position;
    final RingtoneAdapter adapter;
    
    RingtonePlayClickListener(RingtoneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPlayRingtone(position);
        }
    }
}
