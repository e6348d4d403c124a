/*
 * Stand-in for the maker's native MP3 encoder library "zyblame" (loaded by
 * com.brivolix.lame.LameCoderImpl): the same JNI methods, handing on to the system's LAME
 * (libmp3lame). The handle is LAME's encoder state.
 */
#include <jni.h>
#include <stdint.h>
#include <lame/lame.h>

#define GF(h) ((lame_global_flags *) (intptr_t) (h))

JNIEXPORT jlong JNICALL Java_com_brivolix_lame_LameCoderImpl_nativeCreate(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) lame_init();
}

/* in sample rate, channels, out sample rate, out bit rate (kbit/s), quality (0 best .. 9 fastest) */
JNIEXPORT void JNICALL Java_com_brivolix_lame_LameCoderImpl_init(JNIEnv *env, jobject self, jlong handle,
        jint inRate, jint channels, jint outRate, jint bitRate, jint quality) {
    lame_global_flags *gf = GF(handle);
    lame_set_in_samplerate(gf, inRate);
    lame_set_num_channels(gf, channels);
    lame_set_out_samplerate(gf, outRate);
    lame_set_brate(gf, bitRate);
    lame_set_quality(gf, quality);
    if (channels == 1) {
        lame_set_mode(gf, MONO);
    }
    lame_init_params(gf);
}

JNIEXPORT jint JNICALL Java_com_brivolix_lame_LameCoderImpl_encode(JNIEnv *env, jobject self, jlong handle,
        jshortArray left, jshortArray right, jint samples, jbyteArray mp3) {
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3, NULL);
    int n = lame_encode_buffer(GF(handle), l, r, samples, (unsigned char *) out, (*env)->GetArrayLength(env, mp3));
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_brivolix_lame_LameCoderImpl_flush(JNIEnv *env, jobject self, jlong handle, jbyteArray mp3) {
    jbyte *out = (*env)->GetByteArrayElements(env, mp3, NULL);
    int n = lame_encode_flush(GF(handle), (unsigned char *) out, (*env)->GetArrayLength(env, mp3));
    (*env)->ReleaseByteArrayElements(env, mp3, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_com_brivolix_lame_LameCoderImpl_close(JNIEnv *env, jobject self, jlong handle) {
    lame_close(GF(handle));
}
