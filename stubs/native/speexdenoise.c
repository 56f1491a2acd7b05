/*
 * Stand-in shim for the original native denoiser library behind
 * com.iflytek.codec.SpeexDenoise (loaded as "speexdenoise"): JNI entry points over
 * Debian's libspeexdsp preprocessor. Frames are denoised in place; a short last
 * frame is padded with silence.
 */
#include <jni.h>
#include <speex/speex_preprocess.h>
#include <stdlib.h>
#include <string.h>

static SpeexPreprocessState *state = NULL;
static spx_int16_t *frame_buf = NULL;
static int frame_size = 0;

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SpeexDenoise_unInit(JNIEnv *env, jclass cls)
{
	if (state != NULL) {
		speex_preprocess_state_destroy(state);
		state = NULL;
	}
	free(frame_buf);
	frame_buf = NULL;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SpeexDenoise_init(JNIEnv *env, jclass cls,
		jint rate, jint frame)
{
	int on = 1;

	Java_com_iflytek_codec_SpeexDenoise_unInit(env, cls);
	if (frame <= 0 || rate <= 0)
		return -1;
	state = speex_preprocess_state_init(frame, rate);
	frame_buf = malloc(frame * sizeof(spx_int16_t));
	if (state == NULL || frame_buf == NULL) {
		Java_com_iflytek_codec_SpeexDenoise_unInit(env, cls);
		return -1;
	}
	frame_size = frame;
	speex_preprocess_ctl(state, SPEEX_PREPROCESS_SET_DENOISE, &on);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SpeexDenoise_run(JNIEnv *env, jclass cls,
		jshortArray pcm, jint samples)
{
	jshort *data;
	int done = 0;

	if (state == NULL)
		return -1;
	if (samples > (*env)->GetArrayLength(env, pcm))
		samples = (*env)->GetArrayLength(env, pcm);
	data = (*env)->GetShortArrayElements(env, pcm, NULL);
	while (done < samples) {
		int n = samples - done < frame_size ? samples - done : frame_size;
		memset(frame_buf, 0, frame_size * sizeof(spx_int16_t));
		memcpy(frame_buf, data + done, n * sizeof(spx_int16_t));
		speex_preprocess_run(state, frame_buf);
		memcpy(data + done, frame_buf, n * sizeof(spx_int16_t));
		done += n;
	}
	(*env)->ReleaseShortArrayElements(env, pcm, data, 0);
	return 0;
}
