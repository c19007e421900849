/*
 * Stand-in for the game's native side (the engine, FMOD and Bullet), built into libfmodex.so,
 * libfmodevent.so and libBullet.so. It draws and plays nothing: each call it receives is reported
 * through android.util.Log under the tag "AE3Native", and its system events are a real FIFO that
 * PostSystemEvent fills as the game would.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TAG "AE3Native"

typedef struct Event {
	int type;
	int argInt;
	char *argString;
	struct Event *next;
} Event;

static Event *head = NULL;
static Event *tail = NULL;
static pthread_mutex_t queueLock = PTHREAD_MUTEX_INITIALIZER;

static void report(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	if (log == NULL) {
		return;
	}
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, TAG);
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into malloc'd memory; a null string gives NULL. */
static char *copyString(JNIEnv *env, jstring value)
{
	if (value == NULL) {
		return NULL;
	}
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
	return copy;
}

static void reportStrings(JNIEnv *env, const char *name, jstring first, jstring second, int count)
{
	char *a = copyString(env, first);
	char *b = count > 1 ? copyString(env, second) : NULL;
	if (count > 1) {
		report(env, "%s(%s, %s)", name, a ? a : "null", b ? b : "null");
	} else {
		report(env, "%s(%s)", name, a ? a : "null");
	}
	free(a);
	free(b);
}

#define HANDLER(name) Java_net_syvevo_ae3_NativeHandler_##name
#define EVENTS(name) Java_net_syvevo_SystemEvent_NativeSystemEventHandler_##name

JNIEXPORT void JNICALL HANDLER(OnCreate)(JNIEnv *env, jclass c, jboolean musicActive)
{
	report(env, "OnCreate(%s)", musicActive ? "true" : "false");
}

JNIEXPORT void JNICALL HANDLER(OnResume)(JNIEnv *env, jclass c) { report(env, "OnResume()"); }
JNIEXPORT void JNICALL HANDLER(OnPause)(JNIEnv *env, jclass c) { report(env, "OnPause()"); }
JNIEXPORT void JNICALL HANDLER(OnDestroy)(JNIEnv *env, jclass c) { report(env, "OnDestroy()"); }
JNIEXPORT void JNICALL HANDLER(OnStop)(JNIEnv *env, jclass c) { report(env, "OnStop()"); }

JNIEXPORT void JNICALL HANDLER(InitializeGame)(JNIEnv *env, jclass c, jint width, jint height)
{
	report(env, "InitializeGame(%d, %d)", width, height);
}

JNIEXPORT void JNICALL HANDLER(OnSurfaceChanged)(JNIEnv *env, jclass c, jint width, jint height)
{
	report(env, "OnSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL HANDLER(Resize)(JNIEnv *env, jclass c, jint width, jint height)
{
	report(env, "Resize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL HANDLER(PerformRenderstep)(JNIEnv *env, jclass c, jlong tick)
{
	report(env, "PerformRenderstep(%lld)", (long long) tick);
}

JNIEXPORT void JNICALL HANDLER(HandleTouchEvent)(JNIEnv *env, jclass c, jint id, jint state, jint x, jint y)
{
	report(env, "HandleTouchEvent(%d, %d, %d, %d)", id, state, x, y);
}

JNIEXPORT void JNICALL HANDLER(HandleAccelerometer)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	report(env, "HandleAccelerometer(%.2f, %.2f, %.2f)", x, y, z);
}

JNIEXPORT void JNICALL HANDLER(SetAssetManager)(JNIEnv *env, jclass c, jobject assetManager)
{
	report(env, "SetAssetManager(%s)", assetManager ? "set" : "null");
}

JNIEXPORT void JNICALL HANDLER(SetDataDirectory)(JNIEnv *env, jclass c, jstring path)
{
	reportStrings(env, "SetDataDirectory", path, NULL, 1);
}

JNIEXPORT void JNICALL HANDLER(SetObbDirectory)(JNIEnv *env, jclass c, jstring path)
{
	reportStrings(env, "SetObbDirectory", path, NULL, 1);
}

JNIEXPORT void JNICALL HANDLER(SetVersionName)(JNIEnv *env, jclass c, jstring version)
{
	reportStrings(env, "SetVersionName", version, NULL, 1);
}

JNIEXPORT void JNICALL HANDLER(SetDeviceName)(JNIEnv *env, jclass c, jstring name)
{
	reportStrings(env, "SetDeviceName", name, NULL, 1);
}

JNIEXPORT void JNICALL HANDLER(SetLanguage)(JNIEnv *env, jclass c, jstring language, jstring country)
{
	reportStrings(env, "SetLanguage", language, country, 2);
}

JNIEXPORT void JNICALL HANDLER(SetObbFiles)(JNIEnv *env, jclass c, jstring mainFile, jstring patchFile)
{
	reportStrings(env, "SetObbFiles", mainFile, patchFile, 2);
}

JNIEXPORT void JNICALL HANDLER(SetAssetFileName)(JNIEnv *env, jclass c, jstring fileName)
{
	reportStrings(env, "SetAssetFileName", fileName, NULL, 1);
}

/* System events: the game's queue, oldest first. */

JNIEXPORT void JNICALL EVENTS(PostSystemEvent)(JNIEnv *env, jclass c, jint type, jint argInt, jstring argString)
{
	Event *event = calloc(1, sizeof *event);
	event->type = type;
	event->argInt = argInt;
	event->argString = copyString(env, argString);
	pthread_mutex_lock(&queueLock);
	if (tail) {
		tail->next = event;
	} else {
		head = event;
	}
	tail = event;
	pthread_mutex_unlock(&queueLock);
	report(env, "PostSystemEvent(%d, %d, %s)", type, argInt, event->argString ? event->argString : "null");
}

JNIEXPORT jint JNICALL EVENTS(EventAvailable)(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&queueLock);
	int available = head != NULL;
	pthread_mutex_unlock(&queueLock);
	report(env, "EventAvailable() = %d", available);
	return available;
}

JNIEXPORT jint JNICALL EVENTS(GetCurrentEventType)(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&queueLock);
	int type = head ? head->type : -1;
	pthread_mutex_unlock(&queueLock);
	report(env, "GetCurrentEventType() = %d", type);
	return type;
}

JNIEXPORT jint JNICALL EVENTS(GetCurrentEventArgInt)(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&queueLock);
	int argInt = head ? head->argInt : 0;
	pthread_mutex_unlock(&queueLock);
	report(env, "GetCurrentEventArgInt() = %d", argInt);
	return argInt;
}

JNIEXPORT jstring JNICALL EVENTS(GetCurrentEventArgString)(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&queueLock);
	char *argString = head && head->argString ? strdup(head->argString) : NULL;
	pthread_mutex_unlock(&queueLock);
	report(env, "GetCurrentEventArgString() = %s", argString ? argString : "null");
	jstring result = argString ? (*env)->NewStringUTF(env, argString) : NULL;
	free(argString);
	return result;
}

JNIEXPORT void JNICALL EVENTS(LoadNextEvent)(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&queueLock);
	Event *oldest = head;
	if (oldest) {
		head = oldest->next;
		if (head == NULL) {
			tail = NULL;
		}
	}
	pthread_mutex_unlock(&queueLock);
	if (oldest) {
		free(oldest->argString);
		free(oldest);
	}
	report(env, "LoadNextEvent()");
}

JNIEXPORT void JNICALL EVENTS(ProcessIncomingSystemEvents)(JNIEnv *env, jclass c)
{
	report(env, "ProcessIncomingSystemEvents()");
}
