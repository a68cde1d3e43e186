/*
 * Stand-in for the camera's native library libVideoPlayer (LAN search, JCP commands, local
 * session, stream decoder) behind com.evderix.jcoplus.jcoplayer.jni.SearchDev, Session and
 * Decoder. The cameras themselves are the Java stand-in com.evderix.stubs.camera.LanCamera, and
 * their streams com.evderix.stubs.camera.LanStream: each call is handed to them, and with no camera
 * placed there the network is empty.
 *  - SearchDev: init/start/stop succeed (0); the search reports each placed camera to the
 *    SearchCallback; JCP commands get the camera's reply, or null with no camera at that address.
 *  - Session: opening reports LanCamera.open's result (0 open, 1 connection failed, 2 bad
 *    password) through ISessionCallback.onResult; commands are answered onResult(0, 0, reply), or
 *    onResult(0, 1, null) without an open session, as the Java side reports a lost connection.
 *  - Decoder: a stream that opens (LanStream.start) gives IPlayCallback.onPlaying one plain
 *    frame; else onTimeout(1), or onTimeout(2) when the camera refuses the user or password.
 *    Record and snapshot hand on to LanStream (snapshot calls back its result with the path, or
 *    a null path when it failed); audio returns -1; talk sends nothing; commands reach the camera
 *    the stream was started for, as the Session's do.
 * Callbacks run on the calling thread, before the native method returns.
 */
#include <jni.h>
#include <stdarg.h>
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

#define CAMERA "com/evderix/stubs/camera/LanCamera"
#define STREAM "com/evderix/stubs/camera/LanStream"

/* A static method of a Java stand-in class, and the class in *cls. */
static jmethodID static_method(JNIEnv *env, const char *class_name, const char *name, const char *sig, jclass *cls)
{
    *cls = (*env)->FindClass(env, class_name);
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

static jmethodID camera_method(JNIEnv *env, const char *name, const char *sig, jclass *cls)
{
    return static_method(env, CAMERA, name, sig, cls);
}

/* Calls a static int method of the Java stream stand-in. */
static jint stream_int(JNIEnv *env, const char *name, const char *sig, ...)
{
    va_list args;
    jclass cls;
    jmethodID mid = static_method(env, STREAM, name, sig, &cls);
    va_start(args, sig);
    jint result = (*env)->CallStaticIntMethodV(env, cls, mid, args);
    va_end(args);
    return result;
}

/* Calls a static method of the Java camera stand-in. */
static jobject camera_obj(JNIEnv *env, const char *name, const char *sig, ...)
{
    va_list args;
    jclass cls;
    jmethodID mid = camera_method(env, name, sig, &cls);
    va_start(args, sig);
    jobject result = (*env)->CallStaticObjectMethodV(env, cls, mid, args);
    va_end(args);
    return result;
}

static void camera_void(JNIEnv *env, const char *name, const char *sig, ...)
{
    va_list args;
    jclass cls;
    jmethodID mid = camera_method(env, name, sig, &cls);
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, cls, mid, args);
    va_end(args);
}

/* A JCP reply to the callback: the camera's answer, or a lost connection when there is none. */
static void jcp_reply(JNIEnv *env, jobject cb, jstring reply)
{
    if (cb == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID mid = (*env)->GetMethodID(env, cls, "onResult", "(IILjava/lang/String;)V");
    if (mid != NULL)
        (*env)->CallVoidMethod(env, cb, mid, (jint)0, (jint)(reply == NULL ? CONNECT_FAILED : 0), reply);
}

/* ---------------------------------------------------------------- SearchDev */

JNIEXPORT jstring JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeBroadJcp(JNIEnv *env, jobject thiz,
        jstring localAddr, jstring cmd, jint timeout)
{
    return camera_obj(env, "jcp", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (jstring)NULL, cmd);
}

JNIEXPORT jstring JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_SearchDev_nativeSendJcp(JNIEnv *env, jobject thiz,
        jstring localAddr, jint port, jstring cmd, jint timeout)
{
    return camera_obj(env, "jcp", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", localAddr, cmd);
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
    jobjectArray found = camera_obj(env, "search", "()[Ljava/lang/String;");
    jsize n = found == NULL ? 0 : (*env)->GetArrayLength(env, found);
    jclass cls = searchCallback == NULL ? NULL : (*env)->GetObjectClass(env, searchCallback);
    jmethodID mid = cls == NULL ? NULL : (*env)->GetMethodID(env, cls, "onSearchResult", "(Ljava/lang/String;)V");
    for (jsize i = 0; mid != NULL && i < n; i++)
        (*env)->CallVoidMethod(env, searchCallback, mid, (*env)->GetObjectArrayElement(env, found, i));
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
    jclass cls;
    jmethodID mid = camera_method(env, "open",
            "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", &cls);
    call_int(env, sessionCallback, "onResult", (*env)->CallStaticIntMethod(env, cls, mid, thiz, host, user, pwd));
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Session_nativeCloseSession(JNIEnv *env, jobject thiz)
{
    camera_void(env, "close", "(Ljava/lang/Object;)V", thiz);
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Session_nativeJcpCmd(JNIEnv *env, jobject thiz,
        jstring jcpXml, jint timeout, jobject jcpCallback)
{
    jcp_reply(env, jcpCallback, camera_obj(env, "sessionJcp",
            "(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/String;", thiz, jcpXml));
}

/* ---------------------------------------------------------------- Decoder */

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStartLiveVideo(JNIEnv *env, jobject thiz,
        jint num, jint type, jstring host, jstring userName, jstring userPwd, jdouble seconds,
        jint isRecord, jobject playCallback)
{
    jint error = stream_int(env, "start", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)I",
            num, host, userName, userPwd);
    if (error != 0 || playCallback == NULL) {
        call_int(env, playCallback, "onTimeout", error);
        return;
    }
    jclass cls;
    jmethodID frame = static_method(env, STREAM, "frame", "()[B", &cls);
    jint width = (*env)->GetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "WIDTH", "I"));
    jint height = (*env)->GetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, "HEIGHT", "I"));
    jobject data = (*env)->CallStaticObjectMethod(env, cls, frame);
    jmethodID mid = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, playCallback), "onPlaying", "(II[B)V");
    if (mid != NULL)
        (*env)->CallVoidMethod(env, playCallback, mid, width, height, data);
}

JNIEXPORT void JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStopLiveVideo(JNIEnv *env, jobject thiz, jint num)
{
    jclass cls;
    jmethodID mid = static_method(env, STREAM, "stop", "(I)V", &cls);
    (*env)->CallStaticVoidMethod(env, cls, mid, num);
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStartRecord(JNIEnv *env, jobject thiz,
        jint num, jstring path)
{
    return stream_int(env, "record", "(ILjava/lang/String;)I", num, path);
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeStopRecord(JNIEnv *env, jobject thiz, jint num)
{
    return stream_int(env, "stopRecord", "(I)I", num);
}

JNIEXPORT jint JNICALL
Java_com_evderix_jcoplus_jcoplayer_jni_Decoder_nativeSnapShot(JNIEnv *env, jobject thiz,
        jint num, jstring picPath, jint format, jobject snapshotCallback)
{
    jint result = stream_int(env, "snapshot", "(ILjava/lang/String;)I", num, picPath);
    if (snapshotCallback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, snapshotCallback);
        jmethodID mid = (*env)->GetMethodID(env, cls, "onSnapshotResult", "(ILjava/lang/String;)V");
        if (mid != NULL)
            (*env)->CallVoidMethod(env, snapshotCallback, mid, result, result == 0 ? picPath : NULL);
    }
    return result;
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
    jcp_reply(env, jcpCallback, camera_obj(env, "streamJcp", "(ILjava/lang/String;)Ljava/lang/String;", num, jcpScript));
}
