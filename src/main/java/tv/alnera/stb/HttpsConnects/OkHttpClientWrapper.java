/*
 * Lazy singleton: the synchronized getInstance builds the client on the first call, with a 10 s
 * connect and a 20 s read timeout, and later calls return that same object.
 */
package tv.alnera.stb.HttpsConnects;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app's requests share (one connection pool and dispatcher).
 */
public class OkHttpClientWrapper {
    private static OkHttpClientWrapper instance;

    private final OkHttpClient okHttpClient;

    public static synchronized OkHttpClientWrapper getInstance() {
        if (instance == null) instance = new OkHttpClientWrapper();
        return instance;
    }

    private OkHttpClientWrapper() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the same client each time; its timeouts are fixed at construction.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
