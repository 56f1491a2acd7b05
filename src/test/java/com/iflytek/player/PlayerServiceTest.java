/*
 * Signs in through Host to reach MainActivity and its PlayerService, then records the short name
 * of every player broadcast the service sends. It first plays an MP3 served by StubServer over
 * HTTP and waits until playback reports a duration over a second and the stream end is heard. It
 * then downloads the same file into the app's files directory, gives ShadowMediaPlayer its media
 * info, plays it as a local file and expects completion without an error broadcast.
 */
package com.iflytek.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.iflytek.ui.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.LocalFileSource;
import unnamed.PlayerState;
import unnamed.UrlSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Test
    public void playsLocalAndServedMp3WithTheScreensBroadcasts() throws Exception {
        MainActivity main = (MainActivity) Host.signIn("13900000001");
        PlayerService service = MainActivity.getPlayerService();
        assertNotNull(service);
        // The receiver appends while the wait predicates call contains; a copy-on-write list can
        // be read while it is being appended to.
        List<String> heard = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] {"playitem_changed", "playbackprepare", "playstatechanged", "playbackcomplete",
                "streamdata_end", "playbackerror"}) {
            // Each short name gets the shared prefix, and the receiver strips it again, so
            // "com.iflytek.ringdiy.playbackerror" is recorded as "playbackerror".
            filter.addAction("com.iflytek.ringdiy." + a);
        }
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction().substring("com.iflytek.ringdiy.".length()));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        String url = StubServer.baseUrl() + "media/music/1.mp3";
        service.play(new UrlSource(url, main));
        // Single-element array so the lambda can update it; it keeps the largest duration seen
        // while the state is PLAYING.
        long[] playingDuration = {0};
        testsupport.PhoneUser.waitLive(() -> {
            if (service.getState() == PlayerState.PLAYING) {
                playingDuration[0] = Math.max(playingDuration[0], service.getDuration());
            }
            return playingDuration[0] > 1000 && heard.contains("streamdata_end");
        }, 30000);
        // The item-change broadcast must come before any other broadcast from this playback.
        assertEquals("playitem_changed", heard.get(0));
        assertTrue(heard.toString(), heard.contains("playstatechanged"));

        File local = new File(main.getFilesDir(), "music.mp3");
        try (InputStream in = new URL(url).openStream()) {
            Files.write(local.toPath(), in.readAllBytes());
        }
        // Without this the shadow player has no media for the path; MediaInfo(2000, 0) gives a
        // 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Clearing here means the checks below only see broadcasts from the local playback.
        heard.clear();
        service.play(new LocalFileSource(local.getPath()));
        Host.waitFor(() -> service.getState() == PlayerState.PLAYING, 5000);
        // Advancing the main looper 3 s moves past the 2000 ms duration set above, so the shadow
        // player can reach completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor(() -> heard.contains("playbackcomplete"), 5000);
        assertTrue(heard.toString(), !heard.contains("playbackerror"));
    }
}
