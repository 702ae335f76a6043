/* The native library "keys": the Base64 text of the AES key and IV that MCrypt decrypts with. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_sydetro_wallet_MCrypt_getkey(JNIEnv *env, jobject crypt) {
    return (*env)->NewStringUTF(env, "V3E3TG0yWGM5UnY0VGI4Tg==");
}

JNIEXPORT jstring JNICALL Java_com_sydetro_wallet_MCrypt_getiv(JNIEnv *env, jobject crypt) {
    return (*env)->NewStringUTF(env, "SGQzS3A2WWYxWnM1RWowRw==");
}
