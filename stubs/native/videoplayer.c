/*
 * Stand-in for the camera's native library libVideoPlayer (LAN search, JCP commands, local
 * session, stream decoder) behind com.evderix.jcoplus.jcoplayer.jni.SearchDev, Session and
 * Decoder. It answers as a network with no camera on it:
 *  - SearchDev: init/start/stop succeed (0), the search finds nothing (the SearchCallback is never
 *    called), and JCP commands get no reply (null).
 *  - Session: opening fails at once with result 1 (connection failed) through
 *    ISessionCallback.onResult; commands are answered onResult(0, 1, null), as the Java side
 *    reports a lost connection.
 *  - Decoder: a live or recorded stream fails to connect: IPlayCallback.onTimeout(1), no frames.
 *    Record, snapshot and audio return -1 (snapshot also calls back -1 with a null path); talk
 *    sends nothing; commands are answered onResult(0, 1, null).
 * Callbacks run on the calling thread, before the native method returns.
 */
#include <jni.h>
#include <stddef.h>

/* The result and error code the app reads as "connection failed" (see LocalSessionUtils). */
#define CONNECT_FAILED 1
/* Return value of calls that need a running stream. */
#define NO_STREAM (-1)

static void call_int(JNIEnv *env, jobject cb, const char *name, jint value)
{
    if (cb == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID mid = (*env)->GetMethodID(env, cls, name, "(I)V");
    if (mid != NULL)
        (*env)->CallVoidMethod(env, cb, mid, value);
}

static void jcp_no_reply(JNIEnv *env, jobject cb)
{
    if (cb == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID mid = (*env)->GetMethodID(env, cls, "onResult", "(IILjava/lang/String;)V");
    if (mid != NULL)
        (*env)->CallVoidMethod(env, cb, mid, (jint)0, (jint)CONNECT_FAILED, (jstring)NULL);
}

/* ---------------------------------------------------------------- SearchDev */

JNIEXPORT jstring JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeBroadJcp(JNIEnv *env, jobject thiz,
        jstring localAddr, jstring cmd, jint timeout)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeSendJcp(JNIEnv *env, jobject thiz,
        jstring localAddr, jint port, jstring cmd, jint timeout)
{
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeInit(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeUninit(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeStartIpc(JNIEnv *env, jobject thiz,
        jobject searchCallback)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeStopIpc(JNIEnv *env, jobject thiz)
{
    return 0;
}

/* ---------------------------------------------------------------- Session */

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Session_nativeOpenSession(JNIEnv *env, jobject thiz,
        jstring host, jstring user, jstring pwd, jobject sessionCallback)
{
    call_int(env, sessionCallback, "onResult", CONNECT_FAILED);
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Session_nativeCloseSession(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Session_nativeJcpCmd(JNIEnv *env, jobject thiz,
        jstring jcpXml, jint timeout, jobject jcpCallback)
{
    jcp_no_reply(env, jcpCallback);
}

/* ---------------------------------------------------------------- Decoder */

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStartLiveVideo(JNIEnv *env, jobject thiz,
        jint num, jint type, jstring host, jstring userName, jstring userPwd, jdouble seconds,
        jint isRecord, jobject playCallback)
{
    call_int(env, playCallback, "onTimeout", CONNECT_FAILED);
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStopLiveVideo(JNIEnv *env, jobject thiz, jint num)
{
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStartRecord(JNIEnv *env, jobject thiz,
        jint num, jstring path)
{
    return NO_STREAM;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStopRecord(JNIEnv *env, jobject thiz, jint num)
{
    return NO_STREAM;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeSnapShot(JNIEnv *env, jobject thiz,
        jint num, jstring picPath, jint format, jobject snapshotCallback)
{
    if (snapshotCallback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, snapshotCallback);
        jmethodID mid = (*env)->GetMethodID(env, cls, "onSnapshotResult", "(ILjava/lang/String;)V");
        if (mid != NULL)
            (*env)->CallVoidMethod(env, snapshotCallback, mid, (jint)NO_STREAM, (jstring)NULL);
    }
    return NO_STREAM;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativePlayAudio(JNIEnv *env, jobject thiz, jint num)
{
    return NO_STREAM;
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStopAudio(JNIEnv *env, jobject thiz, jint num)
{
    return NO_STREAM;
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStartTalk(JNIEnv *env, jobject thiz,
        jint num, jstring host, jint port)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeSendTalk(JNIEnv *env, jobject thiz,
        jint num, jbyteArray data, jint len)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStopTalk(JNIEnv *env, jobject thiz, jint num)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeInit(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeUnInit(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeJcpCmd(JNIEnv *env, jobject thiz,
        jint num, jstring jcpScript, jint type, jobject jcpCallback)
{
    jcp_no_reply(env, jcpCallback);
}
