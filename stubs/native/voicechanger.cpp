/*
 * Stand-in shim for the original native library behind
 * com.iflytek.voicechange.VoiceChanger (loaded as "voicechanger"). Works on the raw
 * recording: 16-bit little-endian mono PCM at 16000 Hz. Pitch and tempo go through
 * Debian's libSoundTouch; echo, the robot effect and the average pitch are done here.
 */
#include <jni.h>
#include <soundtouch/SoundTouch.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include <vector>

#define RATE 16000
#define CHUNK 4096

using soundtouch::SoundTouch;

static double effect_phase = 0;

static short clip(float v)
{
	if (v > 32767.0f)
		return 32767;
	if (v < -32768.0f)
		return -32768;
	return (short) lrintf(v);
}

static short get_sample(const jbyte *b, int i)
{
	return (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
}

static void put_sample(jbyte *b, int i, short s)
{
	b[2 * i] = (jbyte) (s & 0xff);
	b[2 * i + 1] = (jbyte) ((s >> 8) & 0xff);
}

static bool read_file(JNIEnv *env, jstring path, std::vector<short> &out)
{
	const char *p = env->GetStringUTFChars(path, NULL);
	FILE *f = fopen(p, "rb");
	unsigned char buf[CHUNK];
	size_t n, carry = 0;

	env->ReleaseStringUTFChars(path, p);
	if (f == NULL)
		return false;
	while ((n = fread(buf + carry, 1, sizeof(buf) - carry, f)) > 0) {
		n += carry;
		for (size_t i = 0; i + 1 < n; i += 2)
			out.push_back((short) (buf[i] | (buf[i + 1] << 8)));
		carry = n & 1;
		if (carry)
			buf[0] = buf[n - 1];
	}
	fclose(f);
	return true;
}

static FILE *open_out(JNIEnv *env, jstring path)
{
	const char *p = env->GetStringUTFChars(path, NULL);
	FILE *f = fopen(p, "wb");

	env->ReleaseStringUTFChars(path, p);
	return f;
}

static size_t write_samples(FILE *f, const short *s, size_t n)
{
	std::vector<unsigned char> b(n * 2);

	for (size_t i = 0; i < n; i++) {
		b[2 * i] = (unsigned char) (s[i] & 0xff);
		b[2 * i + 1] = (unsigned char) ((s[i] >> 8) & 0xff);
	}
	return fwrite(b.data(), 1, b.size(), f);
}

/* normalized autocorrelation pitch of one frame, 0 when unvoiced */
static float frame_pitch(const short *x, int win)
{
	const int min_lag = RATE / 500, max_lag = RATE / 60;
	double energy = 0;
	std::vector<double> r(max_lag + 1, 0);
	double best = 0;

	for (int i = 0; i < win; i++)
		energy += (double) x[i] * x[i];
	if (sqrt(energy / win) < 300)
		return 0;
	for (int lag = min_lag; lag <= max_lag; lag++) {
		double xy = 0, yy = 0;
		for (int i = 0; i < win; i++) {
			xy += (double) x[i] * x[i + lag];
			yy += (double) x[i + lag] * x[i + lag];
		}
		r[lag] = (yy > 0) ? xy / sqrt(energy * yy) : 0;
		if (r[lag] > best)
			best = r[lag];
	}
	if (best < 0.6)
		return 0;
	/* the first peak close to the best one, so a multiple of the period is not taken */
	for (int lag = min_lag + 1; lag < max_lag; lag++) {
		if (r[lag] >= 0.9 * best && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1])
			return (float) RATE / lag;
	}
	return 0;
}

extern "C" {

JNIEXPORT jint JNICALL Java_com_iflytek_voicechange_VoiceChanger_addEffect(JNIEnv *env, jclass cls,
		jbyteArray pcm, jint len, jint effectId)
{
	jbyte *b;
	int n;

	if (effectId != 1)
		return 0;
	if (len > env->GetArrayLength(pcm))
		len = env->GetArrayLength(pcm);
	n = len / 2;
	b = env->GetByteArrayElements(pcm, NULL);
	/* robot voice: ring modulation with a 60 Hz carrier, phase kept across chunks */
	for (int i = 0; i < n; i++) {
		put_sample(b, i, clip(get_sample(b, i) * 1.6f * (float) sin(effect_phase)));
		effect_phase += 2 * M_PI * 60 / RATE;
		if (effect_phase > 2 * M_PI)
			effect_phase -= 2 * M_PI;
	}
	env->ReleaseByteArrayElements(pcm, b, 0);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_voicechange_VoiceChanger_addEcho(JNIEnv *env, jclass cls,
		jstring src, jstring dst)
{
	std::vector<short> in;
	const size_t delay = RATE / 4;
	const float decay = 0.45f;
	FILE *f;

	if (!read_file(env, src, in))
		return -1;
	std::vector<float> out(in.size());
	std::vector<short> res(in.size());
	for (size_t i = 0; i < in.size(); i++) {
		out[i] = in[i] + (i >= delay ? decay * out[i - delay] : 0);
		res[i] = clip(out[i] * 0.75f);
	}
	if ((f = open_out(env, dst)) == NULL)
		return -1;
	write_samples(f, res.data(), res.size());
	fclose(f);
	return 0;
}

JNIEXPORT jfloat JNICALL Java_com_iflytek_voicechange_VoiceChanger_getAvgFreqParamOnFile(JNIEnv *env,
		jclass cls, jstring path)
{
	std::vector<short> in;
	const int win = 512, hop = 320, need = win + RATE / 60 + 1;
	double sum = 0;
	int voiced = 0;

	if (!read_file(env, path, in))
		return 0;
	for (size_t pos = 0; pos + need <= in.size(); pos += hop) {
		float f0 = frame_pitch(&in[pos], win);
		if (f0 > 0) {
			sum += f0;
			voiced++;
		}
	}
	return voiced > 0 ? (jfloat) (sum / voiced) : 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_voicechange_VoiceChanger_voiceChangeOnFile(JNIEnv *env,
		jclass cls, jstring src, jstring dst, jint pitchSemitones, jint tempoChange)
{
	std::vector<short> in;
	soundtouch::SAMPLETYPE buf[CHUNK];
	short s16[CHUNK];
	SoundTouch st;
	FILE *f;
	long total = 0;

	if (!read_file(env, src, in))
		return -1;
	if ((f = open_out(env, dst)) == NULL)
		return -1;
	st.setSampleRate(RATE);
	st.setChannels(1);
	st.setPitchSemiTones((int) pitchSemitones);
	st.setTempoChange((double) tempoChange);
	/* settings the SoundTouch documentation gives for speech */
	st.setSetting(SETTING_SEQUENCE_MS, 40);
	st.setSetting(SETTING_SEEKWINDOW_MS, 15);
	st.setSetting(SETTING_OVERLAP_MS, 8);

	for (size_t pos = 0; pos <= in.size(); pos += CHUNK) {
		size_t n = in.size() - pos < CHUNK ? in.size() - pos : CHUNK;
		unsigned int got;

		if (n > 0) {
			for (size_t i = 0; i < n; i++)
				buf[i] = in[pos + i] / 32768.0f;
			st.putSamples(buf, n);
		}
		if (pos + CHUNK > in.size())
			st.flush();
		while ((got = st.receiveSamples(buf, CHUNK)) > 0) {
			for (unsigned int i = 0; i < got; i++)
				s16[i] = clip(buf[i] * 32768.0f);
			total += write_samples(f, s16, got);
		}
	}
	fclose(f);
	return (jint) total;
}

}
