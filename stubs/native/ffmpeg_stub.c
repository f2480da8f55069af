/*
 * A plain stand-in of the native stream renderer libffmpegBaseExtended that
 * tell.hu.ffmpeglibrary.services.FfmpegApi loads (the real library is not in the tree). It renders nothing:
 * openStream parses rtsp://[user[:pass]@]host[:port]/... and tries a TCP connection to the host (port 554 by
 * default); a host that does not answer gives FfmpegErrorCode.COULD_NOT_OPEN_STREAM (1) after reporting the
 * reason through getAvformatOpenErrorMsg. An answering one is asked for the stream's description (RTSP DESCRIBE,
 * with Basic credentials from the URL): 401 gives UNAUTHORIZED (401), anything else SUCCESS (0). setSurface
 * reports the surface through setIsRanSetSurface, play/stop/isStopped keep the playback state, getVideoRes gives
 * the configured size.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define FN(name) Java_tell_hu_ffmpeglibrary_services_FfmpegApi_00024Companion_##name
#define OPEN_ERROR 1
#define CONNECT_TIMEOUT_MS 5000
#define UNAUTHORIZED 401

static int stream_fd = -1;
static int playing = 0;
static jint width = 0, height = 0;

static void report_open_error(JNIEnv *env, jobject self, const char *message) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID method = (*env)->GetMethodID(env, cls, "getAvformatOpenErrorMsg", "(Ljava/lang/String;)V");
    if (method != NULL) (*env)->CallVoidMethod(env, self, method, (*env)->NewStringUTF(env, message));
}

/* Connects to host:port within the timeout; returns the socket or -1 with the reason in message. */
static int connect_to(const char *host, const char *port, char *message, size_t size) {
    struct addrinfo hints, *addresses, *a;
    int fd = -1, status;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if ((status = getaddrinfo(host, port, &hints, &addresses)) != 0) {
        snprintf(message, size, "%s: %s", host, gai_strerror(status));
        return -1;
    }
    snprintf(message, size, "%s:%s: Connection timed out", host, port);
    for (a = addresses; a != NULL && fd < 0; a = a->ai_next) {
        struct pollfd p;
        int error = 0;
        socklen_t length = sizeof error;
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0) continue;
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
        if (connect(fd, a->ai_addr, a->ai_addrlen) < 0 && errno != EINPROGRESS) {
            error = errno;
        } else {
            p.fd = fd;
            p.events = POLLOUT;
            if (poll(&p, 1, CONNECT_TIMEOUT_MS) != 1) error = ETIMEDOUT;
            else getsockopt(fd, SOL_SOCKET, SO_ERROR, &error, &length);
        }
        if (error != 0) {
            snprintf(message, size, "%s:%s: %s", host, port, strerror(error));
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(addresses);
    return fd;
}

static void base64(const char *in, char *out) {
    static const char digits[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(in), i;
    for (i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16 | (i + 1 < n ? (unsigned char) in[i + 1] << 8 : 0)
                | (i + 2 < n ? (unsigned char) in[i + 2] : 0);
        *out++ = digits[v >> 18 & 63];
        *out++ = digits[v >> 12 & 63];
        *out++ = i + 1 < n ? digits[v >> 6 & 63] : '=';
        *out++ = i + 2 < n ? digits[v & 63] : '=';
    }
    *out = '\0';
}

/* Sends DESCRIBE for url (credentials, if any, as a Basic header) and gives the answer's status, 0 for none. */
static int describe(int fd, const char *url, const char *credentials) {
    char request[2048], header[700] = "", answer[256];
    struct pollfd p = {fd, POLLIN, 0};
    int status = 0;
    ssize_t got;
    if (credentials[0] != '\0') {
        char encoded[600];
        base64(credentials, encoded);
        snprintf(header, sizeof header, "Authorization: Basic %s\r\n", encoded);
    }
    snprintf(request, sizeof request, "DESCRIBE %s RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n%s\r\n", url, header);
    if (send(fd, request, strlen(request), MSG_NOSIGNAL) < 0 || poll(&p, 1, CONNECT_TIMEOUT_MS) != 1) return 0;
    got = recv(fd, answer, sizeof answer - 1, 0);
    answer[got > 0 ? got : 0] = '\0';
    sscanf(answer, "RTSP/%*s %d", &status);
    return status;
}

JNIEXPORT jstring JNICALL FN(getVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in (renders nothing)");
}

JNIEXPORT void JNICALL FN(configuration)(JNIEnv *env, jobject self, jint w, jint h) {
    width = w;
    height = h;
}

JNIEXPORT jint JNICALL FN(openStream)(JNIEnv *env, jobject self, jstring jurl) {
    char url[1024], path[1024], plain[1100], credentials[512] = "", message[512], host[256], port[16] = "554";
    const char *chars = (*env)->GetStringUTFChars(env, jurl, NULL);
    char *rest, *end, *at;
    snprintf(url, sizeof url, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, jurl, chars);

    rest = strstr(url, "://");
    if (rest == NULL || strncmp(url, "rtsp", 4) != 0) {
        report_open_error(env, self, "Protocol not found");
        return OPEN_ERROR;
    }
    rest += 3;
    end = rest + strcspn(rest, "/?#");
    snprintf(path, sizeof path, "%s", end);
    *end = '\0';
    at = strrchr(rest, '@');
    if (at != NULL) {
        snprintf(credentials, sizeof credentials, "%.*s", (int) (at - rest), rest);
        rest = at + 1;
    }
    snprintf(plain, sizeof plain, "rtsp://%s%s", rest, path);
    if (*rest == '[') {
        char *close = strchr(rest, ']');
        if (close == NULL) close = rest + strlen(rest);
        snprintf(host, sizeof host, "%.*s", (int) (close - rest - 1), rest + 1);
        if (close[0] == ']' && close[1] == ':') snprintf(port, sizeof port, "%s", close + 2);
    } else {
        char *colon = strchr(rest, ':');
        if (colon != NULL) {
            snprintf(port, sizeof port, "%s", colon + 1);
            *colon = '\0';
        }
        snprintf(host, sizeof host, "%s", rest);
    }
    if (host[0] == '\0') {
        report_open_error(env, self, "Invalid data found when processing input");
        return OPEN_ERROR;
    }

    if (stream_fd >= 0) close(stream_fd);
    playing = 0;
    stream_fd = connect_to(host, port, message, sizeof message);
    if (stream_fd < 0) {
        report_open_error(env, self, message);
        return OPEN_ERROR;
    }
    if (describe(stream_fd, plain, credentials) == UNAUTHORIZED) {
        report_open_error(env, self, "Server returned 401 Unauthorized (authorization failed)");
        close(stream_fd);
        stream_fd = -1;
        return UNAUTHORIZED;
    }
    return 0;
}

JNIEXPORT void JNICALL FN(play)(JNIEnv *env, jobject self) {
    playing = stream_fd >= 0;
}

JNIEXPORT void JNICALL FN(stop)(JNIEnv *env, jobject self) {
    playing = 0;
}

JNIEXPORT jboolean JNICALL FN(isStopped)(JNIEnv *env, jobject self) {
    return playing ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT void JNICALL FN(closeStream)(JNIEnv *env, jobject self) {
    if (stream_fd >= 0) close(stream_fd);
    stream_fd = -1;
    playing = 0;
}

JNIEXPORT void JNICALL FN(setSurface)(JNIEnv *env, jobject self, jobject surface) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID method = (*env)->GetMethodID(env, cls, "setIsRanSetSurface", "(I)V");
    if (method != NULL) (*env)->CallVoidMethod(env, self, method, surface != NULL ? 1 : 0);
}

JNIEXPORT jintArray JNICALL FN(getVideoRes)(JNIEnv *env, jobject self) {
    jint size[2] = {width, height};
    jintArray result = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, result, 0, 2, size);
    return result;
}
