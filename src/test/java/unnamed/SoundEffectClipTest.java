/*
 * Checks that SoundEffectClip joins an effect's PCM with a voice PCM into one file, and that a
 * join run while the thread is interrupted reports false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectClipTest {

    private static File write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void aJoinStoppedByAnInterruptIsNotAMerge() throws Exception {
        SoundEffectClip clip = new SoundEffectClip(RuntimeEnvironment.getApplication(), 1);
        VoiceSample sample = new VoiceSample();
        sample.audioUrl = "effect/bell.mp3";
        clip.setResource(sample);
        // A 3000-byte effect file, placed in the effect directory under the audio URL's file name
        // plus ".pcm".
        write(new File(StoragePaths.getInstance().getAudioEffDir() + "bell.mp3.pcm"), 3000);
        File voice = write(File.createTempFile("voice", ".pcm"), 5000);
        File joined = File.createTempFile("joined", ".pcm");
        clip.setPaths(voice.getPath(), joined.getPath());

        assertTrue(clip.process());
        // 3000 effect bytes plus 5000 voice bytes.
        assertEquals(8000, joined.length());

        // Sets the test thread's own interrupt flag, so the second process call runs interrupted.
        Thread.currentThread().interrupt();
        assertFalse(clip.process());
    }
}
