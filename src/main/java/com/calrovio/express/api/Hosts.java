package com.calrovio.express.api;

/**
 * The backend addresses. They come from a setting, the system properties "calrovio.host" and
 * "calrovio.host1883" (the second falls back to the first); with nothing set, the local machine.
 * BASE_URL may be switched at run time (developer screen), followed by XlNetApi.reInit().
 */
public final class Hosts {
    private static final String LOCAL_HOST = "http://127.0.0.1:8080/";

    /** The main backend. */
    public static String BASE_URL = read("calrovio.host", LOCAL_HOST);

    /** The service that answers the courier's own payment (tempAfterPay). */
    public static String BASE_URL_1883 = read("calrovio.host1883", BASE_URL);

    private Hosts() {
    }

    private static String read(String property, String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        value = value.trim();
        // Retrofit wants a base URL that ends with "/".
        return value.endsWith("/") ? value : value + "/";
    }
}
