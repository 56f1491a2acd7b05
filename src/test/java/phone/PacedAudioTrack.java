package phone;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start's phone's speaker: an AudioTrack that plays in real time, as a phone's does. A write
 * lasts as long as its sound, and the track tells the app's position listener of its marker and of
 * each period of frames played (Robolectric's own track takes data at once and tells nothing).
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
	private static final int NATIVE_EVENT_MARKER = 3;
	private static final int NATIVE_EVENT_NEW_POS = 4;

	@RealObject
	private AudioTrack track;
	private int marker;
	private int period;
	private long played;

	@Implementation
	protected int native_set_marker_pos(int frame) {
		marker = frame;
		return AudioTrack.SUCCESS;
	}

	@Implementation
	protected int native_get_marker_pos() {
		return marker;
	}

	@Implementation
	protected int native_set_pos_update_period(int frames) {
		period = frames;
		return AudioTrack.SUCCESS;
	}

	@Implementation
	protected int native_get_pos_update_period() {
		return period;
	}

	@Override
	@Implementation
	protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
		int written = super.native_write_byte(data, offset, size, format, blocking);
		int frames = written / (track.getChannelCount() * (format == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2));
		try {
			Thread.sleep(frames * 1000L / track.getSampleRate());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		long before = played;
		played += frames;
		for (long p = period > 0 ? (before / period + 1) * period : Long.MAX_VALUE; p <= played; p += period) {
			post(NATIVE_EVENT_NEW_POS);
		}
		if (marker > 0 && before < marker && played >= marker) {
			post(NATIVE_EVENT_MARKER);
		}
		return written;
	}

	/** Hands the event to the track's listener on its handler, as the native side does. */
	private void post(int event) {
		ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
				ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, event),
				ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
	}
}
