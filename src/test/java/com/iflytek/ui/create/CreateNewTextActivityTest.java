/*
 * Drives the text-to-speech clip screen: the anchor list the caller would normally load is fetched
 * and stored first, then a line of Chinese text is entered and finish is tapped. The screen should
 * close with RESULT_OK and a "creat_work" LocalAudioSource of non-zero byte size.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Host;
import unnamed.AnchorList;
import unnamed.AnchorListRequest;
import unnamed.CurrentAnchorHolder;
import unnamed.LocalAudioSource;

@RunWith(RobolectricTestRunner.class)
public class CreateNewTextActivityTest {

    @Test
    public void readsTextAndReturnsTheClip() {
        Host.startServer();
        Host.sdCard();
        Host.bind(com.iflytek.player.PlayerService.class);
        // The started group is kept as a Context for the anchor request and the holder singleton
        // below.
        VoiceShowFrameworkActivityGroup app = Host.start(VoiceShowFrameworkActivityGroup.class, null);
        // the caller's part (CreateWorkActivity): the anchors it fetched
        AnchorListRequest anchors = new AnchorListRequest();
        // The anchor list is requested from its first entry.
        anchors.setStart(0);
        // Host.send returns the server's reply, and it is cast to AnchorList before being stored
        // in the singleton holder that the text screen reads.
        CurrentAnchorHolder.getInstance(app).setAnchorList((AnchorList) Host.send(anchors, app));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNewTextActivity.class);
        // The "tts_file" extra names the clip file the screen should produce.
        intent.putExtra("tts_file", "clip_text_1");
        CreateNewTextActivity create = Host.start(CreateNewTextActivity.class, intent);
        ((TextView) create.findViewById(R.id.edit_tts_ring)).setText("欢迎光临本店");
        Host.click(create, R.id.complete_create_btn);
        // Synthesis goes through the stub server, so up to 30000 ms are allowed for the screen to
        // finish.
        Host.waitFor(create::isFinishing, 30000);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        LocalAudioSource clip = (LocalAudioSource) shadowOf(create).getResultIntent().getSerializableExtra("creat_work");
        // A positive byte size means synthesized audio was actually written for the clip.
        assertTrue(clip.getByteSize() > 0);
    }
}
