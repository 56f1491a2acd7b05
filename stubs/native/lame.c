/*
 * Stand-in shim for the original native library "lame" (liblame.so) behind
 * com.iflytek.codec.Mp3Encoder: JNI entry points over Debian's libmp3lame.
 * The callers pass init(channels, sampleRate, kbps, pcmChunkSamples, quality).
 */
#include <jni.h>
#include <lame/lame.h>

static lame_t gf = NULL;
static int pcm_samples = 4096;

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_init(JNIEnv *env, jclass cls,
		jint channels, jint rate, jint kbps, jint chunk, jint quality)
{
	if (gf != NULL)
		lame_close(gf);
	gf = lame_init();
	if (gf == NULL)
		return -1;
	pcm_samples = chunk > 0 ? chunk : 4096;
	lame_set_num_channels(gf, channels);
	lame_set_mode(gf, channels == 1 ? MONO : JOINT_STEREO);
	lame_set_in_samplerate(gf, rate);
	lame_set_out_samplerate(gf, rate);
	lame_set_brate(gf, kbps);
	lame_set_quality(gf, quality);
	if (lame_init_params(gf) < 0) {
		lame_close(gf);
		gf = NULL;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_unInit(JNIEnv *env, jclass cls)
{
	if (gf != NULL) {
		lame_close(gf);
		gf = NULL;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeBuffer(JNIEnv *env, jclass cls,
		jshortArray left, jshortArray right, jint samples, jbyteArray mp3)
{
	jshort *l, *r;
	jbyte *out;
	int n;

	if (gf == NULL)
		return -1;
	l = (*env)->GetShortArrayElements(env, left, NULL);
	r = (*env)->GetShortArrayElements(env, right, NULL);
	out = (*env)->GetByteArrayElements(env, mp3, NULL);
	n = lame_encode_buffer(gf, l, r, samples, (unsigned char *) out,
			(*env)->GetArrayLength(env, mp3));
	(*env)->ReleaseByteArrayElements(env, mp3, out, 0);
	(*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
	return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeBufferInterleaved(JNIEnv *env,
		jclass cls, jshortArray pcm, jint samples, jbyteArray mp3)
{
	jshort *in;
	jbyte *out;
	int n;

	if (gf == NULL)
		return -1;
	in = (*env)->GetShortArrayElements(env, pcm, NULL);
	out = (*env)->GetByteArrayElements(env, mp3, NULL);
	n = lame_encode_buffer_interleaved(gf, in, samples, (unsigned char *) out,
			(*env)->GetArrayLength(env, mp3));
	(*env)->ReleaseByteArrayElements(env, mp3, out, 0);
	(*env)->ReleaseShortArrayElements(env, pcm, in, JNI_ABORT);
	return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeFlush(JNIEnv *env, jclass cls,
		jbyteArray mp3)
{
	jbyte *out;
	int n;

	if (gf == NULL)
		return -1;
	out = (*env)->GetByteArrayElements(env, mp3, NULL);
	n = lame_encode_flush(gf, (unsigned char *) out, (*env)->GetArrayLength(env, mp3));
	(*env)->ReleaseByteArrayElements(env, mp3, out, 0);
	return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_getMP3BufferSize(JNIEnv *env, jclass cls)
{
	/* lame.h: worst case 1.25 * samples + 7200 bytes */
	return pcm_samples * 5 / 4 + 7200;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_getPCMBufferSize(JNIEnv *env, jclass cls)
{
	return pcm_samples;
}
