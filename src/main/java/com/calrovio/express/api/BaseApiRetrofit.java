package com.calrovio.express.api;

import com.calrovio.express.app.App;
import com.calrovio.express.model.response.AbstractResponseModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.gtr.framework.exception.IServerException;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * What the API classes share: one OkHttp client (logging, the developer delay switch, and a
 * cookie jar that keeps the login session) and checkResp, which turns a server error envelope
 * into an IServerException.
 */
public abstract class BaseApiRetrofit {
    /** How long each request is held back while App.OpenNetDelay is on. */
    private static final long NET_DELAY_MS = 2000;

    private static final SessionCookieJar cookieJar = new SessionCookieJar();
    private static OkHttpClient client;

    protected static synchronized OkHttpClient getClient() {
        if (client == null) {
            Interceptor delay = chain -> {
                if (App.OpenNetDelay) {
                    try {
                        Thread.sleep(NET_DELAY_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return chain.proceed(chain.request());
            };
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .addInterceptor(delay)
                    .addInterceptor(new AppHttpLoggingInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Forgets the session cookies (log out). Always true.
     */
    protected boolean clearCookieJar() {
        cookieJar.clear();
        return true;
    }

    /**
     * Passes on answers whose errCode is "000000"; any other answer becomes an
     * IServerException(errCode, errDesc).
     */
    protected <T extends AbstractResponseModel<?>> Observable<T> checkResp(Observable<T> observable) {
        return observable.map(response -> {
            if (!response.isResponseOK()) {
                throw new IServerException(response.getErrCode(), response.getErrDesc());
            }
            return response;
        });
    }

    /**
     * Keeps the cookies the server sets, in memory, and sends them back on matching requests.
     */
    private static final class SessionCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }

        synchronized void clear() {
            cookies.clear();
        }
    }
}
