/*
 * Stand-in for librouterset, the native one-key Wi-Fi setup library that
 * com.ralsadex.cloudhome.wifi.RouterSet loads. The real library hands the router's SSID and password
 * to an unconfigured air conditioner over the air; this one hands them, with the phone's address and
 * callback port, to the stand-in air conditioner (stubs/aircon.py) over UDP, as a OneKeyConfig message
 * to the address and port of the settings aircon.discovery.address / aircon.discovery.port, once a
 * second until routerSetCancel() or 20 tries. The stand-in then connects back to the phone's port.
 * Built with gcc by the Maven build into target/native.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static volatile int cancelled;

/* System.getProperty(key, def) */
static void property(JNIEnv *env, const char *key, const char *def, char *out, size_t n)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring)(*env)->CallStaticObjectMethod(env, system, get,
			(*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, def));
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(out, n, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT jint JNICALL Java_com_ralsadex_cloudhome_wifi_RouterSet_routerSet(JNIEnv *env, jobject self,
		jstring jssid, jstring jpasswd, jstring jip)
{
	char address[64], port[16], ssid[256], msg[1024];
	const char *s = (*env)->GetStringUTFChars(env, jssid, NULL);
	const char *p = (*env)->GetStringUTFChars(env, jpasswd, NULL);
	const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
	const char *back = strstr(s, ":::"); /* "SSID:::callbackPort" */
	snprintf(ssid, sizeof ssid, "%.*s", back ? (int)(back - s) : (int)strlen(s), s);
	snprintf(msg, sizeof msg, "<msg msgid=\"OneKeyConfig\" type=\"Notify\" seq=\"0\"><OneKeyConfig><SSID>%s</SSID>"
			"<Password>%s</Password><IP>%s</IP><Port>%s</Port></OneKeyConfig></msg>",
			ssid, p, ip, back ? back + 3 : "0");
	(*env)->ReleaseStringUTFChars(env, jssid, s);
	(*env)->ReleaseStringUTFChars(env, jpasswd, p);
	(*env)->ReleaseStringUTFChars(env, jip, ip);

	property(env, "aircon.discovery.address", "255.255.255.255", address, sizeof address);
	property(env, "aircon.discovery.port", "10075", port, sizeof port);
	struct sockaddr_in to;
	memset(&to, 0, sizeof to);
	to.sin_family = AF_INET;
	to.sin_port = htons((unsigned short)atoi(port));
	if (inet_pton(AF_INET, address, &to.sin_addr) != 1)
		return 0;
	int fd = socket(AF_INET, SOCK_DGRAM, 0), on = 1, sent = 0;
	if (fd < 0)
		return 0;
	setsockopt(fd, SOL_SOCKET, SO_BROADCAST, &on, sizeof on);
	cancelled = 0;
	for (int i = 0; i < 20 && !cancelled; i++) {
		if (sendto(fd, msg, strlen(msg), 0, (struct sockaddr *)&to, sizeof to) > 0)
			sent = 1;
		sleep(1);
	}
	close(fd);
	return sent;
}

JNIEXPORT void JNICALL Java_com_ralsadex_cloudhome_wifi_RouterSet_routerSetCancel(JNIEnv *env, jobject self)
{
	cancelled = 1;
}
