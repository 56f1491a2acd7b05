/*
 * Runnable that acts on an upload-URL response: success opens ShareListActivity with the returned
 * URL as the shared content, while failure shows the return code in a long toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.ui.CreateRecordActivity;
import com.iflytek.ui.ShareListActivity;

public class ShareRecordRunnable implements Runnable {

    final CreateRecordActivity activity;
    final ScriptUploadUrlResponse content;

    public ShareRecordRunnable(CreateRecordActivity activity, ScriptUploadUrlResponse content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        if (this.content.isSuccess()) {
            Intent intent = new Intent(this.activity, ShareListActivity.class);
            // Both extras go in one bundle under the keys share_content_type and
            // key_share_content, with "create" as the type; the receiving screen has to use the
            // same keys.
            Bundle bundle = new Bundle();
            bundle.putString("share_content_type", "create");
            bundle.putString("key_share_content", this.content.getUrl());
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, this.content.getReturnCode(), Toast.LENGTH_LONG).show();
        }

    }
}
