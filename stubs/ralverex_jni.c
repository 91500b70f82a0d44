/*
 * Stand-in for the native engine's JNI library, which can't be had here. It implements
 * RalverexLibrary.open alone: the database file is opened, and created when absent.
 */
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

JNIEXPORT void JNICALL Java_org_ralverex_core_RalverexLibrary_open(JNIEnv *env, jobject self, jstring fileName) {
    const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
    int fd = open(name, O_RDWR | O_CREAT, 0644);
    if (fd < 0) {
        char message[4096];
        snprintf(message, sizeof message, "%s: %s", name, strerror(errno));
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/sql/SQLException"), message);
    } else {
        close(fd);
    }
    (*env)->ReleaseStringUTFChars(env, fileName, name);
}
