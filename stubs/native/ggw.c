/*
 * Stand-in for the native library libggw-cpp (sound-wave data link used to hand Wi-Fi settings to
 * a camera) behind com.evderix.jcoplus.ggw.GgwHelper. No camera listens here: initNative keeps
 * nothing, generateData makes no sound (the Java listener's onReceivedData is not called) and
 * parseText finds no text in the samples (onReceivedText is not called).
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_ggw_GgwHelper_initNative(JNIEnv *env, jobject thiz, jboolean debugLog,
        jfloat sampleRate, jfloat sampleRateInp, jfloat sampleRateOut, jint samplesPerFrame)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_ggw_GgwHelper_parseText(JNIEnv *env, jobject thiz, jshortArray data)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_ggw_GgwHelper_generateData(JNIEnv *env, jobject thiz, jstring text,
        jint sendCount, jboolean systemAudio)
{
}
