package testsupport;

import org.robolectric.shadows.ShadowAudioRecord;

/** The host's microphone: a 440 Hz tone at 16 kHz, 16 bit, in real time. */
public final class Tone implements ShadowAudioRecord.AudioRecordSource {
    private int sample;

    /** Puts the tone on the phone's microphone. */
    public static void play() {
        ShadowAudioRecord.setSource(new Tone());
    }

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i + 1 < size; i += 2, sample++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
            data[offset + i] = (byte) s;
            data[offset + i + 1] = (byte) (s >> 8);
        }
        try {
            Thread.sleep(size / 32);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size - size % 2;
    }
}
