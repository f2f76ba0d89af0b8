/*
 * Logs every HTTP exchange that passes through the OkHttp chain. Before the call goes on it logs
 * the method, the URL and any text body; afterwards it logs the status, the URL, the elapsed
 * milliseconds and any text response body. Each line goes to Loger and, when one is set, to the
 * single registered Logger. A non-text body is logged only as its type and length, and a failed
 * call is logged before its IOException is rethrown unchanged.
 */
package com.calrovio.express.api;

import java.io.IOException;
import java.nio.charset.Charset;

import net.gtr.framework.util.Loger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, URL, text body) and its answer (code, time, text body) through
 * Loger. A screen may register one extra Logger to receive the same lines while it wants them.
 */
public class AppHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * peekBody copies at most this many bytes, so a longer response is logged cut short while the
     * caller still reads the whole body.
     */
    private static final long MAX_BODY = 64 * 1024;

    /** Receives the log lines. */
    public interface Logger {
        void log(String message);
    }

    private static volatile Logger registered;

    public static void registerLogger(Logger logger) {
        registered = logger;
    }

    public static void unregisterLogger() {
        registered = null;
    }

    private static void log(String message) {
        Loger.d(message);
        // Copied to a local so that an unregister on another thread after the null check cannot
        // lead to a call on null.
        Logger logger = registered;
        if (logger != null) {
            logger.log(message);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        log("--> " + request.method() + " " + request.url());
        RequestBody body = request.body();
        if (body != null) {
            if (isText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log(buffer.readString(UTF8));
            } else {
                log("(" + body.contentType() + ", " + body.contentLength() + " bytes)");
            }
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- FAILED " + e.getMessage());
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000;
        log("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (response.body() != null && isText(response.body().contentType())) {
            log(response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        // Matches loosely: text/html, application/json, application/problem+json and
        // application/x-www-form-urlencoded all count as text; a missing type never does.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
