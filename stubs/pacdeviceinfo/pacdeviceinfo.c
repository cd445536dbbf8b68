/*
 * Stand-in for the device's native library libpacdeviceinfo.so, which can't be had here. It gives
 * security.RootChecker.isRooted() the device's own answer: rooted when an su binary or a superuser
 * app stands in the Android system's places for them. The build compiles it with gcc against the
 * JDK's jni.h into target/native, which the tests' java.library.path names.
 */
#include <jni.h>
#include <unistd.h>

static const char *const ROOT_FILES[] = {
    "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/vendor/bin/su",
    "/system/app/Superuser.apk", "/system/app/SuperSU.apk",
};

JNIEXPORT jboolean JNICALL Java_aero_panasonic_inflight_services_security_RootChecker_isRooted(JNIEnv *env, jclass cls)
{
    for (unsigned i = 0; i < sizeof ROOT_FILES / sizeof ROOT_FILES[0]; i++) {
        if (access(ROOT_FILES[i], F_OK) == 0) {
            return JNI_TRUE;
        }
    }
    return JNI_FALSE;
}
