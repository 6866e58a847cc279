/*
 * Stand-in for the cocos2d-x game's native side of org.cocos2dx.lua.ObdavexJni (not the game's
 * engine): each callback the SDK sends to the engine is printed with its arguments, one line each,
 * on the JVM's System.out, e.g. [engine] initCallback(0).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define LINE_MAX_LEN 4096

static void println(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jmethodID method = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, method, text);
}

/* Appends ", \"text\"" (or ", null") to line. */
static void append(JNIEnv *env, char *line, jstring value) {
    size_t used = strlen(line);
    if (value == NULL) {
        snprintf(line + used, LINE_MAX_LEN - used, ", null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(line + used, LINE_MAX_LEN - used, ", \"%s\"", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void code_only(JNIEnv *env, const char *name, jint code) {
    char line[LINE_MAX_LEN];
    snprintf(line, sizeof line, "[engine] %s(%d)", name, (int) code);
    println(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_initCallback(JNIEnv *env, jclass cls, jint code) {
    code_only(env, "initCallback", code);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_loginSuccessCallback(JNIEnv *env, jclass cls, jint code,
        jstring openId, jstring token, jstring userId, jstring unionId, jstring channelId,
        jstring identityBirthday, jstring identityAge, jstring paymentCode, jstring passportCode) {
    char line[LINE_MAX_LEN];
    snprintf(line, sizeof line, "[engine] loginSuccessCallback(%d", (int) code);
    append(env, line, openId);
    append(env, line, token);
    append(env, line, userId);
    append(env, line, unionId);
    append(env, line, channelId);
    append(env, line, identityBirthday);
    append(env, line, identityAge);
    append(env, line, paymentCode);
    append(env, line, passportCode);
    strncat(line, ")", LINE_MAX_LEN - strlen(line) - 1);
    println(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_loginFailCallback(JNIEnv *env, jclass cls, jint code) {
    code_only(env, "loginFailCallback", code);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_logoutCallback(JNIEnv *env, jclass cls, jint code) {
    code_only(env, "logoutCallback", code);
}

static void pay(JNIEnv *env, const char *name, jint code, jstring orderId, jstring gameOrderId) {
    char line[LINE_MAX_LEN];
    snprintf(line, sizeof line, "[engine] %s(%d", name, (int) code);
    append(env, line, orderId);
    append(env, line, gameOrderId);
    strncat(line, ")", LINE_MAX_LEN - strlen(line) - 1);
    println(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_paySuccessCallback(JNIEnv *env, jclass cls, jint code,
        jstring orderId, jstring gameOrderId) {
    pay(env, "paySuccessCallback", code, orderId, gameOrderId);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_payFailCallback(JNIEnv *env, jclass cls, jint code,
        jstring orderId, jstring gameOrderId) {
    pay(env, "payFailCallback", code, orderId, gameOrderId);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_bindCallback(JNIEnv *env, jclass cls, jint code) {
    code_only(env, "bindCallback", code);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_ObdavexJni_exitGameCallback(JNIEnv *env, jclass cls, jint code) {
    code_only(env, "exitGameCallback", code);
}
