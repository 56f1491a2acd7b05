/*
 * Two Robolectric tests of the text screen, both opened through open(), which starts the server,
 * binds the player service and starts the activity group before CreateTextActivity. The first test
 * checks the toasts for an empty send, for a confirmed send and for sending the same text a second
 * time. The second checks that replacing the last two characters of a 100-character input keeps
 * the edit.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class CreateTextActivityTest {

    private static CreateTextActivity open() {
        Host.startServer();
        // the app is running (its launcher entry loaded the configuration) when the host starts the screen
        Host.bind(com.iflytek.player.PlayerService.class);
        Host.start(VoiceShowFrameworkActivityGroup.class, null);
        return Host.start(CreateTextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class));
    }

    @Test
    public void postsTextAnonymouslyOnceOnly() {
        CreateTextActivity create = open();
        // The field is still empty, so this first send is expected to stop at a toast.
        Host.click(create, R.id.create_text_send);
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.edit_tts_ring)).setText("您好，欢迎致电，祝您生活愉快！");
        Host.click(create, R.id.create_text_send);
        // A send with text asks for confirmation, and the latest dialog is that confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_btn).performClick();
        // The empty-text toast is still the latest one, so waiting until it changes (15000 ms
        // limit) waits for the server's reply to the confirmed send.
        Host.waitFor(() -> !"请输入文字".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals("制作成功", ShadowToast.getTextOfLatestToast());

        // Sending the unchanged text again must be refused with the duplicate toast, not posted a
        // second time.
        Host.click(create, R.id.create_text_send);
        assertEquals("内容不能重复发布", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replacingWordsOfAFullTextKeepsTheEdit() {
        CreateTextActivity create = open();
        EditText input = (EditText) create.findViewById(R.id.edit_tts_ring);
        StringBuilder full = new StringBuilder();
        // Builds a string of exactly 100 characters, so replace(98, 100, ...) below covers indices
        // 98 and 99, the last two.
        for (int i = 0; i < 100; i++) {
            full.append('好');
        }
        // the field holds the full 100 characters
        input.setText(full);
        // the user selects the last two characters and types two others over them
        input.getText().replace(98, 100, "谢谢");
        // The expected value is the first 98 characters plus the two new ones, 100 in all, so the
        // replacement must not be dropped from a field that was already full.
        assertEquals(full.substring(0, 98) + "谢谢", input.getText().toString());
    }
}
