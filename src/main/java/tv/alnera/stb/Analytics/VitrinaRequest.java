/*
 * Reports a channel viewing event to a statistics server as a single GET whose details are all
 * query parameters. The subscriber is the device's ANDROID_ID, session and IP come from TechData,
 * and the channel is sent as the address of the Channel stored under the given id in Channels. The
 * call is queued on the shared OkHttp client; the response is closed unread and failures are
 * ignored.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.yandex.mobile.ads.AdManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;

public class VitrinaRequest {

    Context context;

    /**
     * Formats the current local time as date and time, a literal 'Z', then the zone offset;
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
     */
    private String getTimeString() {
        SimpleDateFormat simpleDateFormat;
        Calendar c = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'ZZZZZ", Locale.ENGLISH);

        return simpleDateFormat.format(c.getTime());
    }

    /**
     * modeView and eventType are sent as plain numbers. If no channel is stored under channelId,
     * the exception raised while reading its address is caught below, and no request is sent.
     */
    public void request(final long channelId, int modeView, int eventType) {
        try {
            final String androidId = Settings.Secure.getString(AppContext.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Uri.Builder builder = new Uri.Builder();
            builder
                    .scheme("http")
                    .authority("statistic.ott.nsc.media")
                    .appendPath("post")
                    .appendQueryParameter("operator_id", "OPERATOR_ID_PLACEHOLDER")
                    .appendQueryParameter("subscriber_id", androidId)
                    .appendQueryParameter("session_id", TechData.getInstance().getSessionId())
                    .appendQueryParameter("device_ip", TechData.getInstance().getClientIp())
                    .appendQueryParameter("device_type", "2")
                    .appendQueryParameter("channel_id", ((Channel) Channels.getInstance().getChannels().get(channelId)).getAddress())
                    .appendQueryParameter("stream_ott", "1")
                    .appendQueryParameter("mode_view", String.valueOf(modeView))
                    .appendQueryParameter("event_dt", getTimeString())
                    .appendQueryParameter("event_type", String.valueOf(eventType));
            // Uri.Builder percent-encodes each query value, so names or addresses with spaces or
            // symbols stay valid in the URL.
            Uri uri = builder.build();

            // FORCE_NETWORK makes every event go to the server instead of being answered from the
            // HTTP cache.
            Request request = new Request.Builder()
                    .url(uri.toString())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();

            // enqueue runs the call on OkHttp's own threads, so request returns at once and never
            // blocks the caller.
            OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing the response hands the connection back to the pool; the body is not
                    // needed.
                    response.close();
                }
            });
        } catch (Exception e) {
            // Any exception while building or queuing the request ends here; nothing is retried.
            AdManager.a();
        }


    }
}
