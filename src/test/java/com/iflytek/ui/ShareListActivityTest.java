/*
 * Tests sharing an uploaded work to Sina Weibo from ShareListActivity, opened with the extras the
 * record screen passes. The test finds the sina_weibo row, taps it and takes the editor that
 * follows, whose text must contain the work's URL. Tapping title_tip in the editor finishes it and
 * shows the success toast naming the row's title. The last JSON line in sina_weibo_statuses.txt in
 * the editor's files directory must then carry the editor's text.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.shring.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Host;
import unnamed.ShareItem;
import unnamed.ShareManager;

@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest {

    @Test
    public void aWorkSharedToSinaIsSignedInThenPostedFromTheEditor() throws Exception {
        Host.signIn("13900000003");
        // ShareManager's static instance is cleared so this test builds a new one instead of
        // reusing one left by an earlier test in the same process.
        ReflectionHelpers.setStaticField(ShareManager.class, "instance", null);
        // what the record screen hands on after uploading a work
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareListActivity.class)
                .putExtra("share_content_type", "create").putExtra("key_share_content", "http://127.0.0.1:8089/files/work.mp3");
        ShareListActivity list = Host.start(ShareListActivity.class, intent);
        ListView rows = list.findViewById(R.id.share_listview);
        // The scan has no upper bound, so a row with id sina_weibo must be in the list.
        int sina = 0;
        while (!"sina_weibo".equals(((ShareItem) rows.getAdapter().getItem(sina)).getId())) {
            sina++;
        }
        // The row's display name is kept because the success toast below is formatted from it.
        String title = ((ShareItem) rows.getAdapter().getItem(sina)).getName();
        // The item click is made with a null view; position and id are both the row index.
        rows.performItemClick(null, sina, sina);
        // The editor is started some time after the tap, so the test polls for the intent before
        // taking it with startNext.
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        ShareNewEditActivity edit = (ShareNewEditActivity) Host.startNext(list);
        String text = ((EditText) edit.findViewById(R.id.share_edit)).getText().toString();
        assertTrue(text, text.contains("http://127.0.0.1:8089/files/work.mp3"));

        Host.click(edit, R.id.title_tip);
        Host.waitFor(edit::isFinishing, 10000);
        // the share task's thread posts the toast to the main thread and finishes the editor at once
        String shared = String.format(edit.getString(R.string.share_to_success), title);
        // The toast comes from another thread, so it is polled for even though the editor is
        // already finishing.
        Host.waitFor(() -> shared.equals(ShadowToast.getTextOfLatestToast()), 10000);
        String posted = new String(Files.readAllBytes(new File(edit.getFilesDir(), "sina_weibo_statuses.txt").toPath()), StandardCharsets.UTF_8);
        // The file is trimmed and split on newlines and only the last line is parsed. With two
        // posts on file, for example, lines[1] holds the status from this test.
        String[] lines = posted.trim().split("\n");
        // Both texts are trimmed, so leading or trailing whitespace in the editor does not affect
        // the match.
        assertEquals(text.trim(), new org.json.JSONObject(lines[lines.length - 1]).getString("text"));
    }
}
