/* Stand-in for the data-count SDK's native library behind com.torsavio.DataCountInterface:
 * no statistics server can be reached here, so init does nothing and getValue answers null. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_torsavio_DataCountInterface_init(JNIEnv *env, jclass cls, jobject context)
{
}

JNIEXPORT jobject JNICALL Java_com_torsavio_DataCountInterface_getValue(JNIEnv *env, jclass cls,
		jobjectArray argsType, jobjectArray args)
{
	return NULL;
}
