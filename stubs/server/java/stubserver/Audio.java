package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's HTTP server (see StubServer): its audio work. Speech comes from Debian's
 * espeak-ng, music and sounds are synthesised from the note lists in seed.txt, and every result is
 * encoded to MP3 with Debian's lame. All PCM is 16-bit mono at 22050 Hz, espeak-ng's own rate.
 */
final class Audio {

	static final int RATE = 22050;

	private Audio() {
	}

	/** Speech for text in an espeak-ng voice ("cmn+f3") at words per minute. */
	static short[] speak(String text, String voice, int speed, File tmpDir) throws IOException {
		File wav = File.createTempFile("tts", ".wav", tmpDir);
		File txt = File.createTempFile("tts", ".txt", tmpDir);
		try {
			// from a file, so a text starting with '-' is not taken for an option
			Files.write(txt.toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			run("espeak-ng", "-v", voice, "-s", String.valueOf(speed), "-w", wav.getPath(), "-f", txt.getPath());
			return readWav(Files.readAllBytes(wav.toPath()));
		} finally {
			wav.delete();
			txt.delete();
		}
	}

	/** Notes like "C5 E5:2 R" at bpm beats per minute, a soft organ-like tone. */
	static short[] tones(String notes, int bpm) {
		int beat = RATE * 60 / Math.max(1, bpm);
		List<short[]> parts = new ArrayList<>();
		for (String n : notes.trim().split("\\s+")) {
			int beats = 1;
			int colon = n.indexOf(':');
			if (colon > 0) {
				beats = Integer.parseInt(n.substring(colon + 1));
				n = n.substring(0, colon);
			}
			short[] s = new short[beat * beats];
			double f = frequency(n);
			for (int i = 0; f > 0 && i < s.length; i++) {
				double t = (double) i / RATE;
				double env = Math.min(1.0, i / (RATE * 0.01)) * Math.exp(-3.0 * i / s.length);
				double v = Math.sin(2 * Math.PI * f * t) + 0.3 * Math.sin(4 * Math.PI * f * t);
				s[i] = (short) (env * v * 9000);
			}
			parts.add(s);
		}
		return concat(parts);
	}

	private static double frequency(String note) {
		if (note.startsWith("R")) {
			return 0;
		}
		String names = "C C#D D#E F F#G G#A A#B ";
		int octave = note.charAt(note.length() - 1) - '0';
		String name = note.substring(0, note.length() - 1);
		int semitone = names.indexOf(name.length() == 1 ? name + " " : name) / 2;
		int midi = 12 * (octave + 1) + semitone;
		return 440.0 * Math.pow(2, (midi - 69) / 12.0);
	}

	/** Voice over music: the music loops under the voice at a third of its level, 1 s past its end. */
	static short[] mix(short[] voice, short[] music) {
		if (music == null || music.length == 0) {
			return voice;
		}
		short[] out = new short[voice.length + RATE];
		for (int i = 0; i < out.length; i++) {
			int v = i < voice.length ? voice[i] : 0;
			int fade = i < voice.length ? 3 : 3 + 6 * (i - voice.length) / RATE;
			int m = music[i % music.length] / fade;
			out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v + m));
		}
		return out;
	}

	static void writeMp3(short[] pcm, File mp3, File tmpDir) throws IOException {
		File wav = File.createTempFile("pcm", ".wav", tmpDir);
		try {
			Files.write(wav.toPath(), wav(pcm));
			File part = new File(mp3.getPath() + ".part");
			run("lame", "--quiet", "-m", "m", "-b", "64", wav.getPath(), part.getPath());
			Files.move(part.toPath(), mp3.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} finally {
			wav.delete();
		}
	}

	/** MP3 bytes decoded to PCM with lame, for mixing music the client chose by URL. */
	static short[] decodeMp3(File mp3, File tmpDir) throws IOException {
		File wav = File.createTempFile("dec", ".wav", tmpDir);
		try {
			run("lame", "--quiet", "--decode", mp3.getPath(), wav.getPath());
			return readWav(Files.readAllBytes(wav.toPath()));
		} finally {
			wav.delete();
		}
	}

	/**
	 * A recorded clip as the client uploads it: a RIFF file, an MP3, or else raw 16-bit mono PCM
	 * at 16 kHz (the recorder's format).
	 */
	static short[] clip(byte[] data, File tmpDir) throws IOException {
		if (data.length > 4 && new String(data, 0, 4, "ISO-8859-1").equals("RIFF")) {
			return readWav(data);
		}
		boolean mp3 = data.length > 3 && (new String(data, 0, 3, "ISO-8859-1").equals("ID3")
				|| (data[0] & 0xff) == 0xff && (data[1] & 0xe0) == 0xe0);
		if (mp3) {
			File f = File.createTempFile("clip", ".mp3", tmpDir);
			try {
				Files.write(f.toPath(), data);
				return decodeMp3(f, tmpDir);
			} finally {
				f.delete();
			}
		}
		short[] pcm = new short[data.length / 2];
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
		return resample(pcm, 16000);
	}

	static short[] concat(List<short[]> parts) {
		int total = 0;
		for (short[] p : parts) {
			total += p.length;
		}
		short[] out = new short[total];
		int pos = 0;
		for (short[] p : parts) {
			System.arraycopy(p, 0, out, pos, p.length);
			pos += p.length;
		}
		return out;
	}

	static byte[] wav(short[] pcm) {
		ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVEfmt ".getBytes());
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2);
		b.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length * 2);
		for (short s : pcm) {
			b.putShort(s);
		}
		return b.array();
	}

	/** 16-bit PCM of a RIFF file; stereo is folded to mono, other rates are resampled to RATE. */
	static short[] readWav(byte[] data) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int channels = 1;
		int rate = RATE;
		int pos = 12;
		while (pos + 8 <= data.length) {
			String id = new String(data, pos, 4, "US-ASCII");
			int len = b.getInt(pos + 4);
			if (id.equals("fmt ")) {
				channels = b.getShort(pos + 10);
				rate = b.getInt(pos + 12);
			} else if (id.equals("data")) {
				// espeak-ng writing to a file leaves the length at 0x7ffff000 and similar values.
				int end = (len <= 0 || pos + 8 + len > data.length) ? data.length : pos + 8 + len;
				int frames = (end - pos - 8) / (2 * channels);
				short[] pcm = new short[frames];
				for (int i = 0; i < frames; i++) {
					int sum = 0;
					for (int c = 0; c < channels; c++) {
						sum += b.getShort(pos + 8 + (i * channels + c) * 2);
					}
					pcm[i] = (short) (sum / channels);
				}
				return rate == RATE ? pcm : resample(pcm, rate);
			}
			pos += 8 + len + (len & 1);
		}
		throw new IOException("no PCM data");
	}

	private static short[] resample(short[] in, int rate) {
		short[] out = new short[(int) ((long) in.length * RATE / rate)];
		for (int i = 0; i < out.length; i++) {
			out[i] = in[(int) Math.min(in.length - 1, (long) i * rate / RATE)];
		}
		return out;
	}

	private static void run(String... cmd) throws IOException {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try (InputStream in = p.getInputStream()) {
			in.transferTo(log);
			if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
				throw new IOException(cmd[0] + " failed: " + log);
			}
		} catch (InterruptedException e) {
			p.destroy();
			throw new IOException(e);
		}
	}
}
