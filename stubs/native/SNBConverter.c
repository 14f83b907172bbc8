/*
 * Stand-in for the native converter of the older note format (libSNBConverter), which
 * SnbConverter loads and calls. A plain stand-in: it answers as a converter that cannot read the
 * file. native_getNoteDoc converts nothing and returns null, the app's sign of a file that does not
 * convert; a file is never reported as locked and no password matches. The build compiles it for
 * the machine it runs on (see pom.xml, native-stand-ins).
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SnbConverter_native_1initSdk(JNIEnv *env, jobject self,
        jstring cachePath, jint width, jint height, jint mode)
{
}

JNIEXPORT jstring JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SnbConverter_native_1getNoteDoc(JNIEnv *env, jobject self,
        jstring snbFilePath, jstring spdFilePath, jstring cachePath, jstring password, jobject context, jint width, jint height)
{
    return NULL;
}

JNIEXPORT jboolean JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SnbConverter_native_1isLockedSnbFile(JNIEnv *env, jobject self,
        jstring snbFilePath)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_samsung_android_snote_control_core_fileconverter_SnbConverter_native_1isRightSnbPassword(JNIEnv *env, jobject self,
        jstring snbFilePath, jstring targetPassword, jstring cacheDir)
{
    return JNI_FALSE;
}
