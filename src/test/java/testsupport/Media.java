package testsupport;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's media player: each source the app hands MediaPlayer (a file, a served MP3, an asset's
 * descriptor) plays for as long as its sound lasts, an MP3's frames or a WAV file's samples.
 */
public final class Media {
    private static final Map<String, Integer> DESCRIPTORS = new ConcurrentHashMap<>();
    private static final int[] KBPS_1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private Media() {
    }

    /** Puts the player on the phone: sources it can't read are refused as MediaPlayer refuses them. */
    public static void install() {
        // a descriptor is read when the app hands it over, while it is still open
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = fd + "@" + offset;
            try {
                ByteBuffer b = ByteBuffer.allocate(1 << 20);
                new FileInputStream(fd).getChannel().read(b, offset);
                DESCRIPTORS.put(key, duration(java.util.Arrays.copyOf(b.array(), b.position())));
            } catch (IOException e) {
                DESCRIPTORS.remove(key);
            }
            return key;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = ReflectionHelpers.getField(source, "dataSource");
            Integer ms = DESCRIPTORS.get(name);
            try {
                if (ms == null && name.matches("(?i)(https?|file):.*")) {
                    try (InputStream in = new URL(name).openStream()) {
                        ms = duration(in.readAllBytes());
                    }
                } else if (ms == null) {
                    ms = duration(Files.readAllBytes(Paths.get(name)));
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
            return ms > 0 ? new ShadowMediaPlayer.MediaInfo(ms, 0) : null;
        });
    }

    /** Milliseconds of sound in a WAV file or an MP3 (layer III frames, after any ID3 tag), 0 when there is none. */
    public static int duration(byte[] d) {
        ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
        if (d.length > 12 && new String(d, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("RIFF")) {
            int byteRate = 0;
            for (int pos = 12; pos + 8 <= d.length; pos += 8 + b.getInt(pos + 4) + (b.getInt(pos + 4) & 1)) {
                String id = new String(d, pos, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
                if (id.equals("fmt ")) {
                    byteRate = b.getInt(pos + 16);
                } else if (id.equals("data") && byteRate > 0) {
                    long len = Math.min(b.getInt(pos + 4) & 0xffffffffL, d.length - pos - 8);
                    return (int) (len * 1000 / byteRate);
                }
            }
            return 0;
        }
        int pos = d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3'
                ? 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f)) : 0;
        long samples = 0;
        int rate = 0;
        b.order(ByteOrder.BIG_ENDIAN);
        for (; pos + 4 <= d.length; ) {
            int h = b.getInt(pos);
            int version = (h >> 19) & 3;
            int kbps = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || ((h >> 17) & 3) != 1 || kbps == 0 || kbps == 15 || rateIndex == 3) {
                break;
            }
            rate = new int[] {44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int perFrame = version == 3 ? 1152 : 576;
            samples += perFrame;
            pos += perFrame / 8 * (version == 3 ? KBPS_1 : KBPS_2)[kbps] * 1000 / rate + ((h >> 9) & 1);
        }
        return rate == 0 ? 0 : (int) (samples * 1000 / rate);
    }
}
