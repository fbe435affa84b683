package tv.alnera.stb.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;

/**
 * Checks that the app's page in Google Play can be reached: onSuccess on an answer with a 2xx code,
 * onError otherwise. The listener is called on OkHttp's thread.
 */
public class MarketChecker {
    private static final String APP_PAGE_URL = "https://" + System.getProperty("stb.server", "play.google.com")
            + "/store/apps/details?id=tv.alnera.stb";

    public interface IMarketChecker {
        void onSuccess(String s);

        void onError(String s);
    }

    public void checkIfAppPageAvailable(IMarketChecker listener) {
        Request request = new Request.Builder().url(APP_PAGE_URL).head().build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(String.valueOf(response.code()));
                } else {
                    listener.onError(String.valueOf(response.code()));
                }
                response.close();
            }
        });
    }
}
