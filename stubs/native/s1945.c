/*
 * Stand-in for the native game library s1945 (the game's engine and renderer, not rebuilt here).
 * Each native method of the Java side prints one line naming itself and what it received to
 * System.out, flushed at once; the per-frame calls print only their first call. nativeSound
 * answers 0 while the game runs and 1 once nativeDone has been called.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static int done, renders, pads, sounds;

static void say(JNIEnv *env, const char *format, ...) {
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jclass stream = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, line));
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "flush", "()V"));
}

/* Prints a Java string argument as text, or null. */
static void sayString(JNIEnv *env, const char *format, jstring text) {
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "null";
	say(env, format, chars);
	if (text) (*env)->ReleaseStringUTFChars(env, text, chars);
}

#define NATIVE(cls, name) JNIEXPORT void JNICALL Java_com_evrilio_strikers_1gg_##cls##_##name

NATIVE(MainJNILib, nativeInit)(JNIEnv *env, jclass c, jobject methods, jint w, jint h, jstring apk, jstring files) {
	const char *apkPath = apk ? (*env)->GetStringUTFChars(env, apk, NULL) : "null";
	const char *filesPath = files ? (*env)->GetStringUTFChars(env, files, NULL) : "null";
	done = 0;
	say(env, "s1945: nativeInit %dx%d apk=%s files=%s", w, h, apkPath, filesPath);
	if (apk) (*env)->ReleaseStringUTFChars(env, apk, apkPath);
	if (files) (*env)->ReleaseStringUTFChars(env, files, filesPath);
}

NATIVE(MainJNILib, nativeResize)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "s1945: nativeResize %dx%d", w, h); }
NATIVE(MainJNILib, nativeDone)(JNIEnv *env, jclass c) { done = 1; say(env, "s1945: nativeDone"); }
NATIVE(MainJNILib, nativeRender)(JNIEnv *env, jclass c, jobject methods) { if (!renders++) say(env, "s1945: nativeRender (first frame)"); }
NATIVE(MainJNILib, nativeResume)(JNIEnv *env, jclass c, jobject methods) { say(env, "s1945: nativeResume"); }

JNIEXPORT jint JNICALL Java_com_evrilio_strikers_1gg_MainJNILib_nativeSound(JNIEnv *env, jclass c) {
	if (!sounds++) say(env, "s1945: nativeSound (first call) -> %d", done);
	return done;
}

NATIVE(MainView, setTouchWork)(JNIEnv *env, jclass c, jint index, jint action, jint x, jint y, jint outX, jint outY) {
	say(env, "s1945: setTouchWork index=%d action=%d x=%d y=%d last=%d,%d", index, action, x, y, outX, outY);
}
NATIVE(MainView, setPadData)(JNIEnv *env, jclass c, jint x, jint y) { if (!pads++) say(env, "s1945: setPadData %d 0x%x (first frame)", x, y); }
NATIVE(MainView, nativeOnPause)(JNIEnv *env, jclass c) { say(env, "s1945: nativeOnPause"); }
NATIVE(MainView, nativeOnResume)(JNIEnv *env, jclass c) { say(env, "s1945: nativeOnResume"); }

NATIVE(Methods, updateFontTexture)(JNIEnv *env, jclass c, jintArray pixels) {
	jsize count = (*env)->GetArrayLength(env, pixels);
	jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
	int lit = 0;
	for (jsize i = 0; i < count; i++) if (p[i] & 0xFFFFFF) lit++;
	(*env)->ReleaseIntArrayElements(env, pixels, p, JNI_ABORT);
	say(env, "s1945: updateFontTexture %d pixels, %d lit", count, lit);
}

NATIVE(MainActivity, setBack)(JNIEnv *env, jclass c) { say(env, "s1945: setBack"); }
NATIVE(MainActivity, setChargePrices)(JNIEnv *env, jclass c, jstring prices) { sayString(env, "s1945: setChargePrices %s", prices); }
NATIVE(MainActivity, setAgree)(JNIEnv *env, jclass c, jint agree) { say(env, "s1945: setAgree %d", agree); }
