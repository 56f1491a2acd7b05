/*
 * Stand-in shim for the original native library "mad" (libmad.so) behind
 * com.iflytek.codec.MP3DecoderEx (handle-based) and com.iflytek.codec.Mp3Decoder
 * (one static decoder): JNI entry points over Debian's libmad. Input chunks need not
 * align with MP3 frames; partial frames wait for the next call, and decoded PCM
 * (16-bit little-endian, interleaved, at the stream's own rate) that does not fit
 * the caller's array is handed out on the next call.
 */
#include <jni.h>
#include <mad.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DECODERS 16

struct decoder {
	struct mad_stream stream;
	struct mad_frame frame;
	struct mad_synth synth;
	unsigned char *in;
	size_t in_len, in_cap;
	unsigned char *pending;
	size_t pending_len, pending_cap;
	unsigned long long samples;
	unsigned int rate;
};

static struct decoder *decoders[MAX_DECODERS];
static struct decoder *single = NULL;

static struct decoder *decoder_new(int chunk)
{
	struct decoder *d = calloc(1, sizeof(*d));

	if (d == NULL)
		return NULL;
	d->in_cap = (chunk > 0 ? chunk : 4096) * 2 + MAD_BUFFER_GUARD;
	d->in = malloc(d->in_cap);
	if (d->in == NULL) {
		free(d);
		return NULL;
	}
	mad_stream_init(&d->stream);
	mad_frame_init(&d->frame);
	mad_synth_init(&d->synth);
	return d;
}

static void decoder_free(struct decoder *d)
{
	mad_synth_finish(&d->synth);
	mad_frame_finish(&d->frame);
	mad_stream_finish(&d->stream);
	free(d->in);
	free(d->pending);
	free(d);
}

static short to_s16(mad_fixed_t s)
{
	s += 1L << (MAD_F_FRACBITS - 16);
	if (s >= MAD_F_ONE)
		s = MAD_F_ONE - 1;
	else if (s < -MAD_F_ONE)
		s = -MAD_F_ONE;
	return (short) (s >> (MAD_F_FRACBITS + 1 - 16));
}

/* writes to out while it has room, the rest to the pending buffer */
static int emit(struct decoder *d, unsigned char *out, size_t out_cap, size_t *out_len,
		const unsigned char *pcm, size_t n)
{
	size_t room = out_cap - *out_len;
	size_t now = n < room ? n : room;

	memcpy(out + *out_len, pcm, now);
	*out_len += now;
	if (now < n) {
		size_t need = d->pending_len + n - now;
		if (need > d->pending_cap) {
			unsigned char *p = realloc(d->pending, need * 2);
			if (p == NULL)
				return -1;
			d->pending = p;
			d->pending_cap = need * 2;
		}
		memcpy(d->pending + d->pending_len, pcm + now, n - now);
		d->pending_len += n - now;
	}
	return 0;
}

static int decode(struct decoder *d, const unsigned char *mp3, size_t len,
		unsigned char *out, size_t out_cap, int last)
{
	size_t out_len = 0, used;
	unsigned char pcm[1152 * 2 * 2];

	/* PCM left over from the previous call goes first */
	if (d->pending_len > 0) {
		size_t now = d->pending_len < out_cap ? d->pending_len : out_cap;
		memcpy(out, d->pending, now);
		memmove(d->pending, d->pending + now, d->pending_len - now);
		d->pending_len -= now;
		out_len = now;
	}

	if (d->in_len + len + MAD_BUFFER_GUARD > d->in_cap) {
		size_t cap = (d->in_len + len + MAD_BUFFER_GUARD) * 2;
		unsigned char *p = realloc(d->in, cap);
		if (p == NULL)
			return -1;
		d->in = p;
		d->in_cap = cap;
	}
	memcpy(d->in + d->in_len, mp3, len);
	d->in_len += len;
	if (last) {
		/* lets libmad decode the final frame */
		memset(d->in + d->in_len, 0, MAD_BUFFER_GUARD);
		d->in_len += MAD_BUFFER_GUARD;
	}

	mad_stream_buffer(&d->stream, d->in, d->in_len);
	for (;;) {
		unsigned int i, c, nch, ns;
		size_t k = 0;

		if (mad_frame_decode(&d->frame, &d->stream) != 0) {
			if (MAD_RECOVERABLE(d->stream.error))
				continue;
			if (d->stream.error == MAD_ERROR_BUFLEN)
				break;
			return -1;
		}
		mad_synth_frame(&d->synth, &d->frame);
		nch = d->synth.pcm.channels;
		ns = d->synth.pcm.length;
		for (i = 0; i < ns; i++) {
			for (c = 0; c < nch; c++) {
				short s = to_s16(d->synth.pcm.samples[c][i]);
				pcm[k++] = (unsigned char) (s & 0xff);
				pcm[k++] = (unsigned char) ((s >> 8) & 0xff);
			}
		}
		d->samples += ns;
		d->rate = d->synth.pcm.samplerate;
		if (emit(d, out, out_cap, &out_len, pcm, k) < 0)
			return -1;
	}

	/* keep the bytes of the frame not yet complete */
	used = d->stream.next_frame != NULL ? (size_t) (d->stream.next_frame - d->in) : d->in_len;
	if (last || used > d->in_len)
		used = d->in_len;
	memmove(d->in, d->in + used, d->in_len - used);
	d->in_len -= used;
	return (int) out_len;
}

static jint decode_java(JNIEnv *env, struct decoder *d, jbyteArray mp3, jint len,
		jbyteArray pcm, jboolean last)
{
	jbyte *in, *out;
	jsize in_cap = (*env)->GetArrayLength(env, mp3);
	int n;

	if (d == NULL)
		return -1;
	if (len > in_cap)
		len = in_cap;
	if (len < 0)
		len = 0;
	in = (*env)->GetByteArrayElements(env, mp3, NULL);
	out = (*env)->GetByteArrayElements(env, pcm, NULL);
	n = decode(d, (unsigned char *) in, len, (unsigned char *) out,
			(*env)->GetArrayLength(env, pcm), last);
	(*env)->ReleaseByteArrayElements(env, pcm, out, 0);
	(*env)->ReleaseByteArrayElements(env, mp3, in, JNI_ABORT);
	return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_MP3DecoderEx_init(JNIEnv *env, jclass cls, jint chunk)
{
	int h;

	for (h = 0; h < MAX_DECODERS; h++) {
		if (decoders[h] == NULL) {
			decoders[h] = decoder_new(chunk);
			return decoders[h] != NULL ? h : -1;
		}
	}
	return -1;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_MP3DecoderEx_unInit(JNIEnv *env, jclass cls, jint h)
{
	if (h < 0 || h >= MAX_DECODERS || decoders[h] == NULL)
		return -1;
	decoder_free(decoders[h]);
	decoders[h] = NULL;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_MP3DecoderEx_decode(JNIEnv *env, jclass cls, jint h,
		jbyteArray mp3, jint len, jbyteArray pcm, jboolean last)
{
	if (h < 0 || h >= MAX_DECODERS)
		return -1;
	return decode_java(env, decoders[h], mp3, len, pcm, last);
}

JNIEXPORT jlong JNICALL Java_com_iflytek_codec_MP3DecoderEx_getProgress(JNIEnv *env, jclass cls, jint h)
{
	struct decoder *d;

	if (h < 0 || h >= MAX_DECODERS || (d = decoders[h]) == NULL || d->rate == 0)
		return 0;
	return (jlong) (d->samples * 1000 / d->rate);
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_init(JNIEnv *env, jclass cls, jint chunk)
{
	if (single != NULL)
		decoder_free(single);
	single = decoder_new(chunk);
	return single != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_decode(JNIEnv *env, jclass cls,
		jbyteArray mp3, jint len, jbyteArray pcm, jboolean last)
{
	return decode_java(env, single, mp3, len, pcm, last);
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Decoder_unInit(JNIEnv *env, jclass cls)
{
	if (single == NULL)
		return -1;
	decoder_free(single);
	single = NULL;
	return 0;
}
